/*
 * Edits one contact of a device: its name, its avatar and, through two radio buttons, its
 * relation. Contacts of type 2 show their qinjian code, others a family section, and type 1
 * contacts keep their name and avatar fixed. Saving uploads the contact's avatar path through
 * AvatarUploader; on success it sends the relation, the uploaded value and the name with
 * ContactController.updateOtherContact. Update events come back through ContactEditOtherEventTask
 * on the UI thread. ContactDetailsActivity starts this screen for a result and closes itself when
 * a RESULT_OK result carrying its page position arrives.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.presenter.AvatarUploader;
import com.obdarex.qinjian.util.DensityUtil;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;

public class ContactEditOtherActivity extends QinJianBaseActivity implements View.OnClickListener, AvatarUploader.PresenterCallback {
    JyQLoveContact contact;
    private JyQLoveDeviceInfo deviceInfo;
    private RadioGroup flowGroup;
    private RadioButton firstRadio;
    RadioButton secondRadio;
    private RelativeLayout backLayout;
    private TextView nameText;
    private ImageView avatarImage;
    private TextView nameEdit;
    private TextView phoneEdit;
    private TextView qinjianCodeText;
    private Button cancelButton;
    private Button saveButton;
    private RelativeLayout familyLayout;
    private RelativeLayout qinjianLayout;
    private RelativeLayout avatarLayout;
    private AvatarUploader presenter;
    private int position;
    /**
     * Defaults to "0", but onCreate replaces it with the contact's relation before initViews reads
     * it; it is package-visible and is the value onSaveResult sends.
     */
    String relation = "0";
    private ImageView touxiangIcon;
    private ImageView nameIcon;


    /**
     * The cast requires a ContactDetailsActivity context; position is the request code, so that
     * activity's onActivityResult can match it.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo, JyQLoveContact contact, int position) {
        Intent intent = new Intent(context, ContactEditOtherActivity.class);
        intent.putExtra("key_content", deviceInfo);
        intent.putExtra("jyQLoveContact", contact);
        intent.putExtra("position", position);
        ((ContactDetailsActivity) context).startActivityForResult(intent, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = getIntent().getParcelableExtra("key_content");
        contact = getIntent().getParcelableExtra("jyQLoveContact");
        position = getIntent().getIntExtra("position", 0);
        // Must be set before initViews, which trims relation to choose the radio state; initViews
        // in turn must precede fillData, which writes into the views.
        relation = contact.getRelation();
        setContentView(R.layout.activity_contact_edit_other);
        initViews();
        fillData();
    }

    private void fillData() {
        nameText.setText(contact.getName());
        nameEdit.setText(contact.getName());
        phoneEdit.setText(String.valueOf(contact.getPhone()));
        // Type 2 contacts show their qinjian code; every other type shows the family section
        // instead.
        if (2 != contact.getType()) {
            qinjianLayout.setVisibility(View.GONE);
            familyLayout.setVisibility(View.VISIBLE);
        } else {
            qinjianLayout.setVisibility(View.VISIBLE);
            familyLayout.setVisibility(View.GONE);
            qinjianCodeText.setText(contact.getQinjianCode() + "");
        }
        ImageHelper.displayAvatar(contact.getAvatar(), R.drawable.ui_touxiang, avatarImage);
    }

    private void initViews() {
        presenter = new AvatarUploader(this);
        avatarLayout = (RelativeLayout) findViewById(R.id.layout_touxiang);
        avatarLayout.setOnClickListener(this);
        familyLayout = (RelativeLayout) findViewById(R.id.layout_famliy);
        qinjianLayout = (RelativeLayout) findViewById(R.id.layout_qinjian);
        qinjianCodeText = (TextView) findViewById(R.id.qinjian_ed);
        flowGroup = (RadioGroup) findViewById(R.id.flow_rg);
        firstRadio = (RadioButton) findViewById(R.id.radiobutton1);
        secondRadio = (RadioButton) findViewById(R.id.radiobutton2);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.listitem_device_contact_img);
        avatarImage.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name);
        nameEdit = (TextView) findViewById(R.id.name_ed);
        touxiangIcon = (ImageView) findViewById(R.id.img_touxiang);
        nameIcon = (ImageView) findViewById(R.id.img_name);
        // Contacts of type 1 cannot have their name or avatar changed
        if (1 == contact.getType()) {
            nameEdit.setFocusable(false);
            touxiangIcon.setVisibility(View.GONE);
            nameIcon.setVisibility(View.GONE);
        } else {
            nameEdit.setFocusable(true);
            touxiangIcon.setVisibility(View.VISIBLE);
            nameIcon.setVisibility(View.VISIBLE);
        }

        phoneEdit = (TextView) findViewById(R.id.phone_ed);
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        // Relation "1" is shown checked on the first button with both buttons disabled, so it
        // cannot be changed here; any other value starts on the second button.
        if ("1".equals(relation.trim())) {
            firstRadio.setChecked(true);
            firstRadio.setEnabled(false);
            secondRadio.setEnabled(false);
        } else {
            secondRadio.setChecked(true);
        }
        // Attached after the initial check, so setting that starting state does not go through the
        // listener.
        flowGroup.setOnCheckedChangeListener(new ContactEditOtherRelationListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_touxiang:
                // Matches the lock set in initViews: type 1 contacts ignore avatar taps.
                if (1 != contact.getType()) {
                    PictureActivity.startPick(this, 2, 1);
                }
                break;
            case R.id.listitem_device_contact_img:
                if (1 != contact.getType()) {
                    PictureActivity.startPick(this, 2, 1);
                }
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.save:
                // Checks run in the order avatar, name, network, and the first failing check shows
                // its toast; the upload starts only when all of them pass.
                if (TextUtils.isEmpty(contact.getAvatar())) {
                    ToastUtils.show(R.string.userinfoconfirm_avatar_empty);
                } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtils.show(R.string.userinfoconfirm_name_empty);
                } else if (AppUtils.isNetworkConnected() == false) {
                    ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
                } else {
                    showLoading();
                    presenter.upload(contact.getAvatar());
                }
                break;
        }
    }

    @Override
    protected void registerMessageTypes() {
        // Only contact updates are received; ContactEditOtherEventTask handles them on the UI
        // thread.
        messageTypes.add(ContactController.EVENT_CONTACT_UPDATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the request code given to PictureActivity.startPick. The last photo in the list becomes
        // the new avatar path.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<JyPhoto> list = data.getParcelableArrayListExtra("key_avatarpath");
            if (list != null && !list.isEmpty()) {
                DisplayOptions options = new DisplayOptions();
                DensityUtil.deleteCache(list.get(list.size() - 1).getLargePicture());
                // Only the local contact copy changes here; the path is uploaded when Save is
                // pressed.
                contact.setAvatar(list.get(list.size() - 1).getLargePicture());
                ImageDisplayHelper.displayImage(contact.getAvatar(), avatarImage, options);
            }
        }
    }

    @Override
    public void onSaveResult(boolean result, String data) {
        if (result) {
            // The uploaded value is sent as the avatar, relation is whatever the field holds at
            // this point, and the phone is not part of the update. A failed upload only clears the
            // loading state.
            ContactController.updateOtherContact(deviceInfo.getDeviceId(), contact.getContactId(), relation, data, nameEdit.getText().toString());
        } else {
            hideLoading();
        }
    }

    @Override
    public void onEvent(DeviceEvent event) {
        runOnUiThread(new ContactEditOtherEventTask(this, event));

    }
}
