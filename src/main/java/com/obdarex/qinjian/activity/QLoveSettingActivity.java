/*
 * Shows the settings menu for one device taken from the launching Intent and sends each menu row
 * to its own screen, passing that screen the same device info. onCreate reads the device from the
 * "key_content" extra and finishes at once if it is absent. Otherwise it builds and styles the
 * rows, shows a loading state, and asks the device's connection manager for its settings after
 * registering this activity as a listener; onDestroy unregisters it. Control and setting callbacks
 * either hide the loading state and show a toast, or post work to the UI thread. Unbinding needs
 * confirmation in a two-button dialog.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.manager.DeviceConnectionManager.SettingListener;
import com.obdarex.qinjian.manager.ControlManager.ControlListener;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.LeftImageTextRightImageLayout;
import com.obdarex.qinjian.views.LimitLengthTextView;

/**
 * 设置
 */

public class QLoveSettingActivity extends QinJianBaseActivity implements View.OnClickListener, ControlListener, SettingListener{

    /**
     * Device whose settings are shown. The same object is handed to every sub-screen started from
     * onClick, and its device id selects the connection manager instance.
     */
    JyQLoveDeviceInfo deviceInfo;
    /**
     * Set to this in onCreate. Used as the Context for starting each sub-screen and for building
     * the unbind dialog.
     */
    Context activityContext;
    LimitLengthTextView nameText;
    private RelativeLayout backLayout;

    //设置1
    private LeftImageTextRightImageLayout wifiItem, bluetoothItem, mobileNetworkItem, timeItem, locationItem, displayItem, soundItem, musicItem;
    //设置2
    private LeftImageTextRightImageLayout bigEventItem, systemStatusItem, unbindItem, cleanItem,
            firewallItem, temporaryPasswordItem;

    /**
     * Stores the device under "key_content", the key onCreate reads back. A different key would
     * make onCreate find null and finish immediately.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo){
        Intent intent = new Intent(context, QLoveSettingActivity.class);
        intent.putExtra("key_content", deviceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, so a missing device ends the activity without inflating the
        // layout.
        deviceInfo = (JyQLoveDeviceInfo) getIntent().getParcelableExtra("key_content");
        activityContext = this;
        // The return is required because initViews and loadData both dereference deviceInfo and
        // must not run when it is null.
        if(deviceInfo==null){
            finish();
            return;
        }
        setContentView(R.layout.fragment_set_system);
        initViews();
        loadData();
    }

    /**
     * Shows loading first; onCtrlResult and onCtrlError are the callbacks that hide it again.
     */
    private void loadData() {
        showLoading();

        // The manager is fetched per device id. In the chained call this activity is added as a
        // listener before requestSettings runs, so replies sent to listeners can reach it.
        DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).addListener(this).requestSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The early finish in onCreate leaves deviceInfo null and registers nothing.
        if (deviceInfo != null) {
            DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).removeListener(this);
        }
    }

    public void setNameText(String newName, String avatar) {
        nameText.setText(newName);
    }

    /**
     * Changes the shared deviceInfo object, so sub-screens started afterwards from onClick receive
     * the new remark.
     */
    public void updateRemark(String newName) {
        deviceInfo.setRemark(newName);
    }

    /**
     * Finds each row, gives it a background, label, text style and left icon, and makes this
     * activity its click listener. Rows are told apart later only by view id in onClick.
     */
    private void initViews(){
        backLayout = (RelativeLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(this);

        musicItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_music);

        bigEventItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_onesetmenu_big_event);
        wifiItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_datanet_wifi);
        bluetoothItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_datanet_bluetooth);
        mobileNetworkItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_datanet_mobilenetwork);

        timeItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_tools_menu_time);
        locationItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_tools_menu_location);
        displayItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_tools_menu_display);
        soundItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_tools_menu_sound);

        systemStatusItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_onesetmenu_system_status);
        unbindItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_onesetmenu_unbind_device);
        cleanItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_onesetmenu_clean_device);

        firewallItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_datanet_firewall);
        temporaryPasswordItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_onesetmenu_temporary_password);

        // Rows get either the g9 colour resource or a fixed light colour. Rows not set here keep
        // the background defined in the layout.
        musicItem.setBackgroundResource(R.color.g9);
        bigEventItem.setBackgroundResource(R.color.g9);
        bluetoothItem.setBackgroundResource(R.color.g9);
        mobileNetworkItem.setBackgroundResource(R.color.g9);

        timeItem.setBackgroundColor(Color.parseColor("#F8FBFC"));
        locationItem.setBackgroundResource(R.color.g9);
        displayItem.setBackgroundColor(Color.parseColor("#F8FBFC"));

        unbindItem.setBackgroundResource(R.color.g9);
        cleanItem.setBackgroundColor(Color.parseColor("#F8FBFC"));

        // Every label uses the same R.dimen.setting_size and the same text colour, so a style
        // change has to be made on each row.
        musicItem.setLeftTextStyle(AppUtils.getResString(R.string.status_music_title), R.dimen.setting_size, Color.parseColor("#63747C"));

        bigEventItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_onesetmenu_big_event), R.dimen.setting_size, Color.parseColor("#63747C"));
        bluetoothItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_datanet_blutooth), R.dimen.setting_size, Color.parseColor("#63747C"));
        wifiItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_datanet_wifi), R.dimen.setting_size, Color.parseColor("#63747C"));
        mobileNetworkItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_datanet_mobilenetwork), R.dimen.setting_size, Color.parseColor("#63747C"));

        timeItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_tools_menu_time), R.dimen.setting_size, Color.parseColor("#63747C"));
        locationItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_tools_menu_location), R.dimen.setting_size, Color.parseColor("#63747C"));
        displayItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_tools_menu_display), R.dimen.setting_size, Color.parseColor("#63747C"));
        soundItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_tools_menu_sound), R.dimen.setting_size, Color.parseColor("#63747C"));

        systemStatusItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_onesetmenu_system_status), R.dimen.setting_size, Color.parseColor("#63747C"));
        unbindItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_onesetmenu_unbind_device), R.dimen.setting_size, Color.parseColor("#63747C"));
        cleanItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_onesetmenu_clean_device), R.dimen.setting_size, Color.parseColor("#63747C"));

        firewallItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_datanet_firewall), R.dimen.setting_size, Color.parseColor("#63747C"));
        temporaryPasswordItem.setLeftTextStyle(AppUtils.getResString(R.string.qlove_onesetmenu_temporary_password), R.dimen.setting_size, Color.parseColor("#63747C"));

        musicItem.setLeftImageResource(R.drawable.icon_music_n_m);

        bigEventItem.setLeftImageResource(R.drawable.icon_jdajishi_n_m);
        wifiItem.setLeftImageResource(R.drawable.icon_wifi_n_m);
        bluetoothItem.setLeftImageResource(R.drawable.icon_lanya_n_m);
        mobileNetworkItem.setLeftImageResource(R.drawable.icon_yidong_n_m);

        timeItem.setLeftImageResource(R.drawable.icon_shijian_n_m);
        locationItem.setLeftImageResource(R.drawable.icon_weizhilan_n_m);
        displayItem.setLeftImageResource(R.drawable.icon_xianshi_n_m);
        soundItem.setLeftImageResource(R.drawable.icon_shenyin_n_m);

        systemStatusItem.setLeftImageResource(R.drawable.icon_zhuangtai_n_m);
        unbindItem.setLeftImageResource(R.drawable.icon_jiebang_n_m);
        cleanItem.setLeftImageResource(R.drawable.icon_qingchu_n_m);

        firewallItem.setLeftImageResource(R.drawable.icon_qdianhua_n_m);
        temporaryPasswordItem.setLeftImageResource(R.drawable.iocn_linshimima_n_m);

        // Each row uses this activity as its listener. A row added here needs a matching case in
        // onClick, or tapping it does nothing.
        musicItem.setOnClickListener(this);

        bigEventItem.setOnClickListener(this);
        wifiItem.setOnClickListener(this);
        bluetoothItem.setOnClickListener(this);
        mobileNetworkItem.setOnClickListener(this);

        timeItem.setOnClickListener(this);
        locationItem.setOnClickListener(this);
        displayItem.setOnClickListener(this);
        soundItem.setOnClickListener(this);

        systemStatusItem.setOnClickListener(this);
        unbindItem.setOnClickListener(this);
        cleanItem.setOnClickListener(this);

        firewallItem.setOnClickListener(this);
        temporaryPasswordItem.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The back row finishes and the unbind row opens a
        // dialog; every other case opens a sub-screen with the same deviceInfo. Ids with no case
        // are ignored.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.qlove_onesetmenu_big_event :
                QLoveBigEventListActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_datanet_wifi :
                QLoveWiFiActivityTwo.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_datanet_bluetooth :
                QLoveBlueToothActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_datanet_mobilenetwork :
                QLoveMobileNetActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_datanet_firewall :
                QLoveCallPhoneActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_tools_menu_time :
                // This screen is opened through launch, not start like the others.
                QLoveToolsTimeActivity.launch(activityContext, deviceInfo);
                break;
            case R.id.qlove_tools_menu_location :
                QLoveToolsLocationActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_tools_menu_display :
                QLoveToolsDisplayActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_tools_menu_sound :
                QLoveToolsSoundActivityTwo.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_music :
                QLoveMusicActivity.start(activityContext , deviceInfo);
                break;
            case R.id.qlove_onesetmenu_system_status :
                QLoveSysActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_onesetmenu_clean_device:
                QLoveClearCacheActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_onesetmenu_temporary_password:
                QLoveInfoTemporaryPasswordActivity.start(activityContext, deviceInfo);
                break;
            case R.id.qlove_onesetmenu_unbind_device:
                // Builds the confirmation dialog. The confirm and cancel listeners both receive
                // this activity and the dialog itself, so either can act on both. Nothing is done
                // here until a button is pressed.
                HintDialog unbindDialog = new HintDialog(activityContext).buildTwoButtonDialog();
                unbindDialog.setTitle(AppUtils.getResString(R.string.qlove_unbind_dialog_title));
                unbindDialog.setMessage(AppUtils.getResString(R.string.qlove_unbind_dialog_message));
                unbindDialog.getMessageView().setTextColor(AppUtils.getResColor(R.color.g2));
                unbindDialog.setConfirmButton(AppUtils.getResString(R.string.qlove_unbind_dialog_confirm), 0, R.color.c3, new UnbindConfirmListener(this, unbindDialog));
                unbindDialog.setCancelButton(AppUtils.getResString(R.string.cancel), 0, R.color.g4, new UnbindCancelListener(this, unbindDialog));
                unbindDialog.show();
                break;
        }
    }

        /**
         * Acts only on RESULT_OK with request code 0. It stores the returned remark in deviceInfo
         * and shows the returned name. Any other request code or result code is ignored.
         */
        @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 0:
                    updateRemark(data.getStringExtra("remark"));
                    setNameText(data.getStringExtra("name"), data.getStringExtra("avatar"));
                    break;
            }
        }
    }

    /**
     * Same effect as tapping the back row: the activity finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hides loading for every result. Only result 10 shows the device-cleaned toast; for example,
     * a result of 0 ends the loading state silently.
     */
    @Override
    public void onCtrlResult(QLoveCtrlEntity ctrlEntity, int result) {
        hideLoading();

        if(result == 10){
            ToastUtils.show(AppUtils.getResString(R.string.qlove_onesetmenu_clean_device_success));
        }

    }

    /**
     * TextUtils.isEmpty is true for both null and "". In either case the generic request-failed
     * string is shown; otherwise the message from the failure is shown as given.
     */
    @Override
    public void onCtrlError(QLoveCtrlEntity ctrlEntity, int code, int field, String message) {
        hideLoading();
        if(TextUtils.isEmpty(message)) {
            ToastUtils.show(AppUtils.getResString(R.string.qlove_setting_request_fail));
        }
        else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onSettingResult(QLoveSettingEntity setEntity, int result) {

    }

    /**
     * The reload runs through runOnUiThread, which runs it at once when already on the UI thread
     * and posts it otherwise, so this callback may arrive on any thread.
     */
    @Override
    public void onSettingChanged(QLoveSettingEntity setEntity) {
        runOnUiThread(new SettingReloadRunnable(this));
    }

    /**
     * Only the error description is passed on, to a runnable run on the UI thread; the code
     * argument is not forwarded.
     */
    @Override
    public void onSettingError(int code, String desc) {
        runOnUiThread(new SettingErrorRunnable(this, desc));
    }

    @Override
    public void onSettingCtrlError(QLoveSettingEntity setEntity, int result, int error, String desc) {

    }

}
