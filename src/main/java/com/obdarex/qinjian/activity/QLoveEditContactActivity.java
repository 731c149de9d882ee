/*
 * Edits one device contact's avatar and nickname, or deletes it. The contact and the owning uid
 * arrive through start; the mobile number is shown but cannot be edited. A picked photo replaces
 * the avatar locally, and saving first uploads that avatar through AvatarUploader, calling
 * ContactController.editContact only after a successful upload. Controller replies come through
 * onContactEvent on the UI thread, and the uploader is released in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.presenter.AvatarUploader;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.JyCustomEditText;

import java.util.ArrayList;

/**
 * 编辑联系人界面
 */
public class QLoveEditContactActivity extends QinJianBaseActivity implements View.OnClickListener, AvatarUploader.Callback {

    private ImageView avatarView;

    private TextView saveButton;
    private TextView deleteButton;
    private JyCustomEditText nameEdit;
    private JyCustomEditText mobileEdit;

    private AvatarUploader avatarUploader;

    private JyQLoveContact contact;
    private long userId;

    public static void start(Context context, long uid, JyQLoveContact contact) {
        Intent intent = new Intent(context, QLoveEditContactActivity.class);
        intent.putExtra("key_uid", uid);
        intent.putExtra("key_content", contact);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = getIntent().getParcelableExtra("key_content");
        userId = getIntent().getLongExtra("key_uid",0L);
        // Without a contact the screen finishes before setContentView, and the return keeps
        // initViews from running with a null contact.
        if (contact == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_qlove_edit_contact);
        initViews();
        initEnabledState();
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.qlove_edit_contact_photo);
        avatarView.setOnClickListener(this);
        ImageHelper.displayAvatar(contact.getAvatar(), R.drawable.icon_qlove90_n_m, avatarView);

        findViewById(R.id.qlove_edit_contact_close_img).setOnClickListener(this);
        findViewById(R.id.qlove_edit_contact_photo_camera).setOnClickListener(this);

        saveButton = (TextView) findViewById(R.id.qlove_edit_contact_save_button);
        saveButton.setOnClickListener(this);

        deleteButton = (TextView) findViewById(R.id.qlove_edit_contact_delete_button);
        deleteButton.setOnClickListener(this);

        nameEdit = (JyCustomEditText) findViewById(R.id.qlove_edit_contact_username_edit);
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEdit.setText(contact.getTarNickname());
        nameEdit.addTextChangedListener(new EditNameTextWatcher(this));

        mobileEdit = (JyCustomEditText) findViewById(R.id.qlove_edit_contact_mobile_edit);
        mobileEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mobileEdit.setText(String.valueOf(contact.getTarMobile()));

        avatarUploader = new AvatarUploader(this);


    }

    private void initEnabledState() {
        // The mobile number is shown read-only; only the avatar and name can change.
        mobileEdit.setEnabled(false);
        updateSaveButton();
    }

    /**
     * The save button is grey while the avatar is empty or the trimmed name is empty, and
     * highlighted otherwise; for example a name of only spaces trims to empty and keeps it grey.
     * Returns true only in the highlighted case.
     */
    public boolean updateSaveButton() {
        boolean uploadSate = false;
        if (TextUtils.isEmpty(contact.getAvatar()) || TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            saveButton.setBackgroundResource(R.drawable.radius_button_radius50_g6_bg);
        } else {
            saveButton.setBackgroundResource(R.drawable.radius_button_radius50_c3_bg);
            uploadSate = true;
        }
        return uploadSate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches the request made through PictureActivity.startPick. Of several photos, only
        // the last one is kept.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
            if(photos == null || photos.isEmpty()) {
                return;
            }
            DisplayOptions options = new DisplayOptions();
            contact.setAvatar(photos.get(photos.size() - 1).getLargePicture());
            ImageDisplayHelper.displayImage(contact.getAvatar(), avatarView, options);
        }
        // Runs for every result, cancelled picks included, so the button always matches the
        // current avatar and name.
        updateSaveButton();


    }

    @Override
    public void onClick(View v) {
        // The photo and the camera icon both open the picker with request code 2, which
        // onActivityResult matches.
        switch (v.getId()) {
            case R.id.qlove_edit_contact_close_img:
                finish();
                break;

            case R.id.qlove_edit_contact_photo:
            case R.id.qlove_edit_contact_photo_camera:
                PictureActivity.startPick(QLoveEditContactActivity.this, 2, 1);
                break;
            case R.id.qlove_edit_contact_save_button:
                saveContact();
                break;

            case R.id.qlove_edit_contact_delete_button:
                deleteContact();
                break;

        }
    }


    @Override
    protected void registerMessageTypes() {
        messageTypes.add(ContactController.EVENT_CONTACT_DELETE);
        messageTypes.add(ContactController.EVENT_CONTACT_UPDATE);

    }

    /**
     * Needs a network, and refuses to delete the contact whose uid is the logged-in user;
     * otherwise the loading indicator stays up until the delete reply.
     */
    private void deleteContact() {
        if (!AppUtils.isNetworkConnected()) {
            ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
        } else {

            if (contact.getTarUid() == SessionManager.getInstance().getUid()) {
                ToastUtils.show(AppUtils.getResString(R.string.qlove_editcontact_delete_self_error));
            } else {
                showLoading();
                ContactController.deleteContact(userId, contact.getGuid());
            }
        }
    }

    /**
     * Checks run in order: avatar, then trimmed name, then network, each failing with its own
     * toast.
     */
    private void saveContact() {

        if (TextUtils.isEmpty(contact.getAvatar())) {
            ToastUtils.show(R.string.userinfoconfirm_avatar_empty);
        } else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.show(R.string.userinfoconfirm_name_empty);
        } else {
            if (!AppUtils.isNetworkConnected()) {
                ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
            } else {
                showLoading();
                avatarUploader.upload(contact.getAvatar());
            }
        }
    }

    @Override
    public void onContactEvent(CallEvent event) {
        runOnUiThread(new EditContactEventRunnable(this, event));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (avatarUploader != null) {
            avatarUploader.release();
        }
    }

    @Override
    public void onUploadFinished(boolean success, String avatar) {
        if (success) {
            ContactController.editContact(userId, contact.getGuid(), avatar, nameEdit.getText().toString());

        } else {
            hideLoading();
        }
    }

}
