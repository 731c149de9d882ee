/*
 * Edits a device's contact details: name, phone and avatar, taken from the fields the user fills
 * in. On open the screen shows loading and queries contacts, and it reacts to the registered
 * device events through ContactEditEventTask on the UI thread. Saving first uploads the avatar
 * path held in deviceInfo through AvatarUploader. ContactController.updateContact is called only
 * when onSaveResult reports success. The screen is started for a result by
 * NoFamilyContactActivity, with the page position as request code.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.presenter.AvatarUploader;
import com.obdarex.qinjian.util.DensityUtil;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;

public class ContactEditActivity extends QinJianBaseActivity implements View.OnClickListener, AvatarUploader.PresenterCallback {
    JyQLoveDeviceInfo deviceInfo;
    private JyQLoveContact contact;
    private RelativeLayout backLayout;
    TextView nameText;
    ImageView avatarImage;
    EditText nameEdit;
    EditText remarkEdit;
    EditText qinjianCodeEdit;
    EditText phoneEdit;
    private Button cancelButton;
    private Button saveButton;
    private RelativeLayout avatarLayout;
    private AvatarUploader presenter;
    private int position;

    /**
     * The cast means context must be a NoFamilyContactActivity, otherwise a ClassCastException is
     * thrown; position doubles as the request code.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo, JyQLoveContact contact, int position) {
        Intent intent = new Intent(context, ContactEditActivity.class);
        intent.putExtra("key_content", deviceInfo);
        intent.putExtra("jyQLoveContact", contact);
        intent.putExtra("position", position);
        ((NoFamilyContactActivity) context).startActivityForResult(intent, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = getIntent().getParcelableExtra("key_content");
        contact = getIntent().getParcelableExtra("jyQLoveContact");
        position = getIntent().getIntExtra("position", 0);
        setContentView(R.layout.activity_contact_edit);
        initViews();
        loadData();
    }

    private void loadData() {
        // Shows the loading state, then requests contacts with argument 2 and the device id
        // converted to a string.
        showLoading();
        ContactController.queryContacts(2, String.valueOf(deviceInfo.getDeviceId()));
    }

    private void initViews() {
        presenter = new AvatarUploader(this);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name);
        avatarImage = (ImageView) findViewById(R.id.listitem_device_contact_img);
        avatarImage.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.name_ed);
        remarkEdit = (EditText) findViewById(R.id.remark_name_ed);
        qinjianCodeEdit = (EditText) findViewById(R.id.qinjian_code_ed);
        phoneEdit = (EditText) findViewById(R.id.phone_ed);
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        avatarLayout = (RelativeLayout) findViewById(R.id.layout_touxiang);
        avatarLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_touxiang:
                // The avatar row and the image open the picker with the same arguments, so
                // onActivityResult handles either tap the same way.
                PictureActivity.startPick(this, 2, 1);
                break;
            case R.id.listitem_device_contact_img:
                PictureActivity.startPick(this, 2, 1);
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.save:
                // Save is refused without an avatar path or a network connection; otherwise a
                // loading dialog is shown and the upload starts, with its outcome arriving in
                // onSaveResult.
                if (TextUtils.isEmpty(deviceInfo.getAvatar())) {
                    ToastUtils.show(R.string.userinfoconfirm_avatar_empty);
                } else {
                    if (AppUtils.isNetworkConnected() == false) {
                        showToast(AppUtils.getResString(R.string.tips_toast_no_net_error));
                    } else {
                        showLoadingDialog(false);
                        presenter.upload(deviceInfo.getAvatar());
                    }
                }
                break;
        }
    }

    private void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the code passed to PictureActivity.startPick above. Only the last picked photo is used.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<JyPhoto> list = data.getParcelableArrayListExtra("key_avatarpath");
            if (list != null && !list.isEmpty()) {
                DisplayOptions options = new DisplayOptions();
                // The cache entry for the chosen path is cleared through DensityUtil.deleteCache
                // before the path is stored on deviceInfo and displayed.
                DensityUtil.deleteCache(list.get(list.size() - 1).getLargePicture());
                deviceInfo.setAvatar(list.get(list.size() - 1).getLargePicture());
                ImageDisplayHelper.displayImage(deviceInfo.getAvatar(), avatarImage, options);
            }
        }
    }

    @Override
    public void onSaveResult(boolean result, String data) {
        // On success the uploaded value replaces the local avatar path before updateContact sends
        // it with the edited name, the edited phone and the device's relation; on failure only the
        // loading state is cleared.
        if (result) {
            deviceInfo.setAvatar(data);
            Log.i("12345", "nameEd.getText().toString()=" + nameEdit.getText().toString());
            ContactController.updateContact(deviceInfo.getDeviceId(), nameEdit.getText().toString(),
                    deviceInfo.getAvatar(), phoneEdit.getText().toString(), deviceInfo.getRelation());
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The uploader is created in initViews and is released together with the activity.
        if (presenter != null)
            presenter.release();
    }

    @Override
    protected void registerMessageTypes() {
        // These are the events ContactEditEventTask receives; onEvent posts each one to the UI
        // thread.
        messageTypes.add(ContactController.EVENT_DEVICE_UPDATE);
        messageTypes.add(ContactController.EVENT_REMARK);
        messageTypes.add(ContactController.EVENT_DEVICE_INFO);
    }

    @Override
    public void onEvent(DeviceEvent event) {
        runOnUiThread(new ContactEditEventTask(this, event));

    }

}
