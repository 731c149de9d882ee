/*
 * Lets an invited user confirm a display name, an avatar and a phone-sharing choice, then applies
 * to join a group. start passes the group id, user id, target id, code, avatar path, name, mobile
 * and a flag as extras. onCreate reads them, builds the views, and then bindData fills the views
 * and subscribes to GroupInviteManager so the group's name can be shown. confirm needs both an
 * avatar path and a name; it shows the loader and uploads the avatar. onUploadResult then sends
 * GroupRequest.applyJoinGroup with the returned file id, and the CallEvent that follows hides the
 * loader.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.controller.GroupRequest;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.presenter.AvatarUploader;
import com.obdarex.qinjian.manager.GroupDataListener;
import com.obdarex.qinjian.presenter.GroupInviteManager;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.JyCustomLimitEditText;

import java.util.ArrayList;
import java.util.List;

public class QLoveInviteInfoConfirmActivity extends QinJianBaseActivity implements View.OnClickListener, AvatarUploader.Callback  {
    /**
     * Request code for the picture picker. onActivityResult handles only this code.
     */
    private final static int REQUEST_CODE = 2;
    private ImageView avatarView;
    TextView groupNameView;
    private TextView confirmButton;
    ImageView clearView;
    JyCustomLimitEditText usernameEdit;           //用户名
    private EditText contentEdit;
    private CheckBoxView phoneCheck;
    private TextView idHintView;
    private TextView phoneText;

    private String avatarPath;        //头像

    private long gid;
    private long uid;
    private long toId;
    private String smsCode;
    /**
     * Starts from the extra and then follows every edit through the TextWatcher. It is the value
     * that confirm checks and that applyJoinGroup sends.
     */
    String name;
    /**
     * When false, the message box is hidden, but its text is still passed to applyJoinGroup.
     */
    private boolean toType;

    private String changeMobile;
    /**
     * Set by dataListener when the group's contact loads.
     */
    Contact contactEntity;
    private AvatarUploader uploader;

    public static void start(Context context, long gid, long uid, long toId, String smsCode, String avatarPath, String name, String mobile, boolean toType) {
        Intent starter = new Intent(context, QLoveInviteInfoConfirmActivity.class);
        starter.putExtra("key_gid", gid);
        starter.putExtra("key_uid", uid);
        starter.putExtra("key_to_id", toId);
        starter.putExtra("key_smscode", smsCode);
        starter.putExtra("key_avatarpath", avatarPath);
        starter.putExtra("key_name", name);
        starter.putExtra("key_changemobile", mobile);
        starter.putExtra("key_type", toType);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0, null or false.
        gid = getIntent().getLongExtra("key_gid", 0);
        uid = getIntent().getLongExtra("key_uid", 0);
        toId = getIntent().getLongExtra("key_to_id", 0);
        smsCode = getIntent().getStringExtra("key_smscode");
        avatarPath = getIntent().getStringExtra("key_avatarpath");
        name = getIntent().getStringExtra("key_name");
        changeMobile = getIntent().getStringExtra("key_changemobile");
        toType = getIntent().getBooleanExtra("key_type", false);

        // The layout and views must exist before bindData, because bindData writes into them.
        setContentView(R.layout.activity_qlove_inviteinfoconfirm);
        initViews();
        bindData();
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        avatarView = (ImageView)findViewById(R.id.userinfoconfirm_touxiang);
        avatarView.setOnClickListener(this);
        findViewById(R.id.userinfoconfirm_camera).setOnClickListener(this);
        findViewById(R.id.userinfoconfirm_close).setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.userinfoconfirm_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.tip_ok);
        groupNameView = (TextView) findViewById(R.id.userinfoconfirm_groupname);
        clearView = (ImageView) findViewById(R.id.userinfoconfirm_xie);
        clearView.setOnClickListener(this);
        phoneCheck = (CheckBoxView) findViewById(R.id.userinfosetting_phonecheck);
        contentEdit = (EditText) findViewById(R.id.userinfoconfirm_content);
        phoneText = (TextView) findViewById(R.id.userinfosetting_phone);
        idHintView = (TextView) findViewById(R.id.userinfosetting_id_hint);
        // The ID line shows the code when one was passed, and the unknown-value string otherwise.
        if (!TextUtils.isEmpty(this.smsCode)){
            idHintView.setText("ID：" + this.smsCode);
        }else {
            idHintView.setText("ID：" + AppUtils.getResString(R.string.qlove_unknown));
        }
        usernameEdit = (JyCustomLimitEditText) findViewById(R.id.userinfoconfirm_username_edit);
        usernameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        usernameEdit.setOnClickListener(this);
        // Gaining focus puts name back, with the cursor at the end, only when name is non-empty
        // and the field is empty. The clear icon is visible only while the field has focus.
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(usernameEdit.getText().toString())) {
                        usernameEdit.setText(name);
                        usernameEdit.setSelection(name.length());
                    }
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
        });
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke copies the text into name and recolours the confirm button, so
                // both stay in step with the field.
                name = s.toString();
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        usernameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter hides the soft keyboard and consumes the key. All other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == R.id.userinfoconfirm_username_edit) {
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        // Together with setLimitEnabled, this caps the name at 12 in the custom edit text.
        usernameEdit.setMaxLength(12);
        usernameEdit.setLimitEnabled(true);
        // The uploader reports back to this activity through onUploadResult. It is released in
        // onDestroy.
        uploader = new AvatarUploader(this);
        // Sets the button's first background. bindData's setText then fires the TextWatcher, which
        // refreshes it again.
        updateConfirmButton();
    }

    private void bindData() {
        // setText fires the TextWatcher, which writes the same value back into name and updates
        // the button.
        if (!TextUtils.isEmpty(name)){
            usernameEdit.setHint(name);
            usernameEdit.setText(name);
        }else{
            usernameEdit.setHint("");
            usernameEdit.setText("");
        }
        if (!TextUtils.isEmpty(changeMobile)){
            phoneText.setText(changeMobile);
        }else{
            phoneText.setText(AppUtils.getResString(R.string.qlove_unknown));
        }
        DisplayOptions options = new DisplayOptions();
        // The drawable shown while the avatar image loads.
        options.loadingResId = R.drawable.icon_qlove90_n_m;
        ImageDisplayHelper.displayImage(avatarPath, avatarView, options);
        contentEdit.setVisibility(toType ? View.VISIBLE : View.GONE);
        // Registers dataListener for this group. The listener removes itself after the first
        // contact arrives.
        GroupInviteManager.forGroup(gid).addListener(dataListener, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The picked photos come back under the "key_avatarpath" key. When several are
                    // returned, the last one is used.
                    ArrayList<JyPhoto> temp = data.getParcelableArrayListExtra("key_avatarpath");
                    if (temp != null && !temp.isEmpty()) {
                        DisplayOptions options = new DisplayOptions();
                        JyPhoto photo = temp.get(temp.size()-1);
                        // The large picture's path replaces avatarPath. This is the path confirm
                        // later uploads, and the button is recoloured to match.
                        avatarPath = photo.getLargePicture();
                        ImageDisplayHelper.displayImage(avatarPath, avatarView, options);
                        updateConfirmButton();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userinfoconfirm_close:
                finish();
                break;
            case R.id.userinfoconfirm_touxiang:
            case R.id.userinfoconfirm_camera:
                // Both the avatar and the camera icon open the picker, and the result returns
                // through onActivityResult with REQUEST_CODE.
                PictureActivity.startPick(this, REQUEST_CODE, 1);
                break;
            case R.id.userinfoconfirm_username_edit:
            case R.id.userinfoconfirm_xie:
                // Re-applies the current name, focuses the field with the cursor at the end, and
                // hides the icon. name is null only when no name extra was passed and no edit has
                // happened, which is why the focus step is guarded.
                usernameEdit.setText(name);
                if (name != null){
                    usernameEdit.requestFocus();
                    usernameEdit.setSelection(name.length());
                }
                clearView.setVisibility(View.GONE);
                break;
            case R.id.userinfoconfirm_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void addPageId() {
        pageIds.add(GroupRequest.EVENT_APPLY);
    }

    /**
     * Checks the avatar first, then the name, so at most one toast appears. Only when both are
     * present does the upload start.
     */
    final void confirm() {
        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtils.show(R.string.userinfoconfirm_avatar_empty);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.show( R.string.userinfoconfirm_name_empty);
        } else {
            showLoading();
            // The upload result arrives in onUploadResult, which either sends the join request or
            // hides the loader.
            uploader.upload(avatarPath);
        }
    }

    private GroupDataListener dataListener = new GroupDataListener() {
        @Override
        public void onContactsLoaded(List<Contact> data) {

        }

        @Override
        public void onContactLoaded(Contact entity) {
            contactEntity = entity;
            // One-shot listener: it unsubscribes after the first contact, so later updates do not
            // rewrite the group name.
            GroupInviteManager.forGroup(gid).removeListener(this);
            if (contactEntity != null) {
                groupNameView.setText(contactEntity.getName());
            }
        }
    };

    /**
     * Picks one background while either the avatar or the name is missing and another once both
     * are set. The button stays clickable either way, and confirm makes its own check.
     */
    public void updateConfirmButton() {
        if (TextUtils.isEmpty(avatarPath) || TextUtils.isEmpty(name)) {
            confirmButton.setBackgroundResource(R.drawable.radius_button_radius45_g6_bg);
        } else {
            confirmButton.setBackgroundResource(R.drawable.radius_button_radius45_c3_bg);
        }
    }

    @Override
    public void onEvent(final CallEvent event) {
        // Any CallEvent hides the loader, whatever its result; this page does nothing else with
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploader != null) {
            // Releases the uploader created in initViews.
            uploader.release();
        }
    }

    @Override
    public void onUploadResult(boolean success, String fid) {
        if (success) {
            // The phone-sharing flag is sent as 1 when checked and 0 otherwise. The target id goes
            // as a string, and fid is the id returned by the upload. The loader stays up until the
            // next CallEvent.
            GroupRequest.applyJoinGroup(gid, uid, String.valueOf(toId), name, 1, phoneCheck.isChecked() ? 1 : 0, fid, 1, 1, contentEdit.getText().toString());
        } else {
            // A failed upload only hides the loader; no request is sent.
            hideLoading();
        }
    }
}
