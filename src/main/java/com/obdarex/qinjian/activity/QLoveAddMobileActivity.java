/*
 * A form for adding a mobile contact, with an avatar, a name and a phone number, to the target id
 * given to start. The avatar is picked through PictureActivity and comes back in onActivityResult.
 * The save button's background tracks whether the form is complete. submit validates again, shows
 * loading and uploads the avatar through AvatarUploader, whose onCheckResult either stops loading
 * or calls ContactController.addContact. Failed events arriving in onEvent also stop the loading
 * display.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.presenter.AvatarUploader;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.JyCustomEditText;

import java.util.ArrayList;

public class QLoveAddMobileActivity extends QinJianBaseActivity implements View.OnClickListener, AvatarUploader.Callback {

    //UI
    private ImageView avatarImage;
    private ImageView usernameEditIcon, mobileEditIcon;
    private JyCustomEditText usernameEdit, mobileEdit;
    private TextView saveButton;

    //data
    private String avatarPath;//头像地址
    /**
     * Read from the "key_to_id" extra, or 0 when the extra is missing.
     */
    private long toId;

    private AvatarUploader presenter;

    public static void start(Context context, long toId) {
        Intent intent = new Intent(context, QLoveAddMobileActivity.class);
        intent.putExtra("key_to_id", toId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toId = getIntent().getLongExtra("key_to_id", 0);
        setContentView(R.layout.activity_qlove_addmobile);
        initViews();
    }

    /**
     * 加载界面
     */
    @SuppressLint("CutPasteId")
    private void initViews() {
        avatarImage = (ImageView) findViewById(R.id.qlove_add_mobile_photo);
        avatarImage.setOnClickListener(this);
        usernameEditIcon = (ImageView) findViewById(R.id.qlove_add_mobile_username_pen);
        usernameEditIcon.setOnClickListener(this);
        mobileEditIcon = (ImageView) findViewById(R.id.qlove_add_mobile_pen);
        mobileEditIcon.setOnClickListener(this);
        findViewById(R.id.qlove_add_mobile_close_img).setOnClickListener(this);
        findViewById(R.id.qlove_add_mobile_photo_camera).setOnClickListener(this);

        saveButton = (TextView) findViewById(R.id.qlove_add_mobile_save_button);
        saveButton.setOnClickListener(this);

        usernameEdit = (JyCustomEditText) findViewById(R.id.qlove_add_mobile_username_edit);
        usernameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        usernameEdit.addTextChangedListener(textWatcher);
        mobileEdit = (JyCustomEditText) findViewById(R.id.qlove_add_mobile_edit);
        mobileEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mobileEdit.addTextChangedListener(textWatcher);

        // The uploader is given this activity as its Callback, so upload results come back through
        // onCheckResult.
        presenter = new AvatarUploader(this);

        // Runs once at setup so the button starts grey, since no avatar has been chosen yet.
        updateSaveButton();
    }

    /**
     * One watcher is shared by both fields and re-evaluates the button on every change to either
     * of them.
     */
    TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveButton();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }};

    public boolean updateSaveButton(){
        // All four tests must pass for the active background: an avatar path, a non-blank trimmed
        // name, a non-blank trimmed mobile, and AppUtils.isMobile on the untrimmed mobile text.
        // The button only changes its look and stays clickable either way.
        if (!TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(usernameEdit.getText().toString().trim())
            && !TextUtils.isEmpty(mobileEdit.getText().toString().trim()) && AppUtils.isMobile(mobileEdit.getText().toString())) {

            saveButton.setBackgroundResource(R.drawable.radius_button_radius50_c3_bg);
            return true;

        } else {
            saveButton.setBackgroundResource(R.drawable.radius_button_radius50_g6_bg);

            return false;
        }
    }

    /**
     * 处理头像选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the one passed to PictureActivity.startPick in onClick.
        if (2 == requestCode && RESULT_OK == resultCode) {
            ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            DisplayOptions options = new DisplayOptions();
            // When several photos come back, the last one's large picture is used.
            avatarPath = photos.get(photos.size() - 1).getLargePicture();
            ImageDisplayHelper.displayImage(avatarPath, avatarImage, options);
        }
        // Runs for every result, including cancelled ones, so the button reflects the current
        // state.
        updateSaveButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.qlove_add_mobile_close_img:
            finish();
            break;
        case R.id.qlove_add_mobile_photo://头像
        case R.id.qlove_add_mobile_photo_camera://头像照机
            // Both the avatar image and the camera badge open the same picker.
            PictureActivity.startPick(this, 2, 1);
            break;
        case R.id.qlove_add_mobile_save_button:
            submit();
            break;
        }
    }

    @Override
    protected void registerRequestCode() {
        // Adds ContactController.EVENT_CONTACT_ADD to the requestCodes list inherited from the
        // base class.
        requestCodes.add(ContactController.EVENT_CONTACT_ADD);
    }

    private void submit() {
        // Checks run in the order avatar, name, mobile, network. Each shows its own toast and
        // stops at the first failure.
        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtils.show(R.string.userinfoconfirm_avatar_empty);
            return;
        }
        if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
            ToastUtils.show(R.string.userinfoconfirm_name_empty);
            return;

        } else if (!AppUtils.isMobile(mobileEdit.getText().toString())) {
            ToastUtils.show(R.string.sendsms_invalidmobile);
            return;
        }
        if (!AppUtils.isNetworkConnected()) {
            ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
            return;
        }
        
        // Loading stays visible until onCheckResult or a failed event hides it.
        showLoading();
        presenter.upload(avatarPath);
    }

    @Override
    public void onEvent(final CallEvent event) {
        // Hiding the loading view is posted with runOnUiThread, so it runs on the main thread
        // whichever thread delivered the event.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Successful events leave loading shown; only failures hide it here.
                if (!event.isSuccess()) {
                    hideLoading();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

	@Override
	public void onCheckResult(boolean success, String message) {
		if (!success) {
			hideLoading();
		}else {
			// Reads the current field texts at callback time. The uploader's message is passed as
			// the third argument, between the mobile number and the name.
			ContactController.addContact(toId, mobileEdit.getText().toString(), message, usernameEdit.getText().toString());
		}
	}
}
