/*
 * Lets the user set a remark name for one device contact, which arrives as a Parcelable intent
 * extra; without it the activity finishes immediately. The screen shows the avatar, name, account
 * id and mobile number. Tapping the remark field reveals the save and cancel buttons, and save
 * sends the text through ContactController.setRemarkName while a loading indicator shows. The
 * remark result event is then handled on the UI thread through onProcessEvent.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveRemarkNameSettingActivity extends QinJianBaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameText;
    private TextView mobileText;
    private TextView idText;
    private TextView descriptionText;
    private LinearLayout optionLayout;
    private TextView saveButton;
    private TextView cancelButton;

    JyQLoveDeviceInfo deviceInfo;
    private TitleLayout titleLayout;
    EditText remarkEdit;

    String remarkName;
    private String defaultName;


    public static void start(Context context, JyQLoveDeviceInfo device) {
        Intent intent = new Intent(context, QLoveRemarkNameSettingActivity.class);
        intent.putExtra("key_content", device);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceInfo = getIntent().getParcelableExtra("key_content");
        if (deviceInfo == null) {
            finish();
        } else {
            setContentView(R.layout.activity_qlove_remark_name_setting);
            initTitle();
            initViews();
            bindData();
        }

    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.qlove_landline_titlelayout);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new QLoveRemarkBackClickListener(this));
        // The title shows the remark name, falling back to the device name when the remark is null
        // or empty.
        if (deviceInfo.getRemarkName() == null || "".equals(deviceInfo.getRemarkName())) {
            titleLayout.setMiddleTextSimple(deviceInfo.getName(), 0, null);
        } else {
            titleLayout.setMiddleTextSimple(deviceInfo.getRemarkName(), 0, null);
        }
    }

    @Override
    protected void registerMessageTypes() {
        messageTypes.add(ContactController.EVENT_REMARK);
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.qlove_landline_touxiang);
        nameText = (TextView) findViewById(R.id.qlove_landline_name_text);
        mobileText = (TextView) findViewById(R.id.qlove_landline_mobile_edit);
        idText = (TextView) findViewById(R.id.qlove_landline_id_edit);
        optionLayout = (LinearLayout) findViewById(R.id.linearLayout_three);
        remarkEdit = (EditText) findViewById(R.id.qlove_landline_remarkname_edit);
        descriptionText = (TextView) findViewById(R.id.qlove_phone_number_dicreption_tv);

        remarkEdit.setOnClickListener(this);
        // Key presses and text changes in the remark field are also routed to this activity,
        // through these listener objects.
        remarkEdit.setOnKeyListener(new QLoveRemarkKeyListener(this));
        remarkEdit.addTextChangedListener(new QLoveRemarkTextWatcher(this));
        saveButton = (TextView) findViewById(R.id.next_button);
        cancelButton = (TextView) findViewById(R.id.exit_button);

        saveButton.setText(getResources().getString(R.string.save));
        cancelButton.setText(getResources().getString(R.string.cancel));

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void bindData() {
        DisplayOptions options = new DisplayOptions();
        options.loadingResId = R.drawable.icon_qlove90_n_m;
        // Loads the avatar at a fixed 120 dp square, with the QLove icon as the loading image.
        options.width = options.height = AppUtils.dpToPx(120f);
        // The user id, not the device id, is the key that ContactController.setRemarkName receives on
        // save.
        defaultName = String.valueOf(deviceInfo.getUserId());
        ImageDisplayHelper.displayImage(deviceInfo.getAvatarUrl(), avatarView, options);
        if (!TextUtils.isEmpty(deviceInfo.getName())) {
            nameText.setText(deviceInfo.getName());
        } else {
            nameText.setText(AppUtils.getResString(R.string.qlove_unknown));
        }

        remarkEdit.setText(deviceInfo.getRemarkName());
        // An account id of 0 counts as unknown and shows the unknown text instead of "0".
        if (deviceInfo.getAccountId() != 0) {
            idText.setText(String.valueOf(deviceInfo.getAccountId()));
        } else {
            idText.setText(AppUtils.getResString(R.string.qlove_unknown));
        }
        // When the mobile number is empty, the mobile text keeps its layout default and the
        // description line is hidden.
        if (!TextUtils.isEmpty(deviceInfo.getMobile())) {
            mobileText.setText(deviceInfo.getMobile());
        } else {
            descriptionText.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qlove_landline_remarkname_edit:
                // The save and cancel options appear only after the remark field is tapped.
                optionLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.next_button:
                showLoading();
                // The text is sent as typed, without trimming; an empty string is sent as well.
                remarkName = remarkEdit.getText().toString();
                ContactController.setRemarkName(defaultName, remarkName);
                break;

            case R.id.exit_button:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onProcessEvent(DeviceEvent event) {
        // runOnUiThread runs the runnable at once on the main thread and otherwise posts it, so
        // the remark result can update views from any thread.
        runOnUiThread(new QLoveRemarkEventRunnable(this, event));
    }
}
