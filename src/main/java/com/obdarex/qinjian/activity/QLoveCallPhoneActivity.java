/*
 * Shows and changes the call firewall of one device: an on/off switch and a choice between two
 * call modes. onCreate reads the device from the intent, builds the views, and registers this
 * activity as a setting listener on the DeviceConnectionManager for that device's uid. Each user
 * change shows a loading state and sends a QLoveSettingEntity: index 10 carries the on/off switch
 * and index 16 carries the mode. The device's replies arrive through onSettingUpdated,
 * onSettingResult and onSettingError, which all switch to the UI thread and call refreshViews to
 * redraw from the last reported settingEntity. onDestroy removes the listener.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTextRightAvatarImageLayout;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveCallPhoneActivity extends QinJianBaseActivity implements View.OnClickListener, DeviceConnectionManager.SettingListener {
    private LeftTextRightCheckLayout checkLayout;
    private LeftTextRightAvatarImageLayout intelliCallLayout;
    private LeftTextRightAvatarImageLayout callRecordLayout;
    /**
     * Puts the device under "key_content", the extra onCreate reads; without it the activity
     * finishes at once.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent i = new Intent(context, QLoveCallPhoneActivity.class);
        i.putExtra("key_content", deviceInfo);
        context.startActivity(i);
    }

    private CheckBoxView checkBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_qlove_call_firewall);

        // A missing device ends the activity before any view is set up or any listener is
        // registered, which is why onDestroy checks deviceInfo for null.
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if (deviceInfo == null) {
            finish();
        } else {
            initViews();
            initTitleBar();
            registerListener();
        }
    }

    private void initViews() {
        checkLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_callfirewall_check);
        intelliCallLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.qlove_inteli_call);
        callRecordLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.qlove_call_record);
        checkBox = checkLayout.getCheckBox();
        // Until the device reports its settings, the switch shows on and mode 1 is marked; the
        // first refreshViews replaces this.
        checkBox.setChecked(true);
        checkLayout.setBackgroundResource(R.color.g9);
        intelliCallLayout.setBackgroundResource(R.color.g9);
        callRecordLayout.setBackgroundResource(R.color.g9);

        checkLayout.setLeftText(AppUtils.getResString(R.string.qlove_datanet_call_firewall));
        intelliCallLayout.setLeftText(AppUtils.getResString(R.string.qlove_datanet_call_intelicall));
        // getIdentifier looks the drawable up by name and returns 0 if no drawable has that name.
        intelliCallLayout.setRightImage(getResources().getIdentifier("icon_duihao_n_m", "drawable", appContext.getPackageName()));
        intelliCallLayout.setRightImageVisibility(View.VISIBLE);
        callRecordLayout.setLeftText(AppUtils.getResString(R.string.qlove_datanet_call_callrecord));
        callRecordLayout.setRightImage(getResources().getIdentifier("icon_duihao_n_m", "drawable", appContext.getPackageName()));
        callRecordLayout.setRightImageVisibility(View.GONE);
        intelliCallLayout.setOnClickListener(this);
        callRecordLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        checkBox.setAutoToggle(false);
        // The same listener is called directly from onClick with the new state, so both paths send
        // the index 10 setting.
        checkBox.setOnCheckedChangeListener(checkListener);
    }
    CheckBoxView.CheckChangeListener checkListener = new CheckBoxView.CheckChangeListener() {
        @Override
        public void onCheckChanged(int layoutId, boolean isChecked) {
            // The loading state stays until onSettingResult or onSettingError hides it.
            showLoading();
            QLoveSettingEntity entity = new QLoveSettingEntity();
            // Setting index 10 (SettingsIds) carries whether the firewall is on.
            entity.setIndex(10);
            entity.setTelFirewallEnabled(isChecked);
            DeviceConnectionManager.getInstance(deviceInfo.getUid()).sendSetting(entity);
        }
    };

    public void registerListener() {
        // Listens on the manager for this device's uid; onDestroy removes the listener with the
        // same uid.
        DeviceConnectionManager.getInstance(deviceInfo.getUid()).addListener(this);
    }

    QLoveSettingEntity settingEntity;
    JyQLoveDeviceInfo deviceInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceInfo != null) {
            DeviceConnectionManager.getInstance(deviceInfo.getUid()).removeListener(this);
        }
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_datanet_call_title), 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qlove_callfirewall_check:
                // The views change at once and the switch is sent; the next refreshViews redraws
                // them from the device's reported setting.
                boolean checked = checkBox.isChecked();
                checkBox.setChecked(!checked);
                intelliCallLayout.setVisibility((!checked) ? View.VISIBLE : View.GONE);
                callRecordLayout.setVisibility((!checked) ? View.VISIBLE : View.GONE);
                checkListener.onCheckChanged(v.getId(), !checked);
                break;
            case R.id.qlove_inteli_call:
                // When offline nothing is sent; refreshViews redraws from the last known settings.
                if(!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
                    ToastUtils.show(R.string.qlove_onesetmenu_not_online);
                    refreshViews();
                } else {
                    // callMode is the mode last reported by the device, so a setting is sent only
                    // when moving from mode 2 to mode 1. Tapping the mode already marked does
                    // nothing, and while callMode is still 0 (no report yet) neither row sends
                    // anything.
                    if(callMode == 2 ) {
                        // The marks move at once; a later reply or error redraws them from
                        // settingEntity.
                        intelliCallLayout.setRightImageVisibility(View.VISIBLE);
                        callRecordLayout.setRightImageVisibility(View.GONE);
                        showLoading();
                        QLoveSettingEntity entity = new QLoveSettingEntity();
                        entity.setIndex(16);
                        entity.setTelFirewallMode(1);
                        DeviceConnectionManager.getInstance(deviceInfo.getUid()).sendSetting(entity);
                    }
                }
                break;
            case R.id.qlove_call_record:
                if(!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
                    ToastUtils.show(R.string.qlove_onesetmenu_not_online);
                    refreshViews();
                } else {
                    // Mirror of the case above: the setting is sent only when moving from mode 1
                    // to mode 2.
                    if(callMode == 1 ) {
                        intelliCallLayout.setRightImageVisibility(View.GONE);
                        callRecordLayout.setRightImageVisibility(View.VISIBLE);
                        showLoading();
                        QLoveSettingEntity entity = new QLoveSettingEntity();
                        entity.setIndex(16);
                        entity.setTelFirewallMode(2);
                        DeviceConnectionManager.getInstance(deviceInfo.getUid()).sendSetting(entity);
                    }
                }
                break;
        }
    }

    /**
     * Defaults to 0 until refreshViews copies the device's reported mode.
     */
    private int callMode;
    final void refreshViews() {

        // settingEntity stays null until the first listener callback, and until then the views
        // keep their initial state.
        if(settingEntity != null) {
            boolean enable = settingEntity.isTelFirewallEnabled();
            checkBox.setChecked(enable);
            intelliCallLayout.setVisibility((enable) ? View.VISIBLE : View.GONE);
            callRecordLayout.setVisibility((enable) ? View.VISIBLE : View.GONE);
            // Mode 1 marks the first row and mode 2 marks the second. Any other value, for example
            // 0, hides both marks.
            intelliCallLayout.setRightImageVisibility(settingEntity.getTelFirewallMode()==1 ? View.VISIBLE : View.GONE);
            callRecordLayout.setRightImageVisibility(settingEntity.getTelFirewallMode()==2 ? View.VISIBLE : View.GONE);
            callMode = settingEntity.getTelFirewallMode();
        }
    }

    @Override
    public void onSettingUpdated(QLoveSettingEntity settings) {
        // The view and field updates are posted to the UI thread because they touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingEntity = settings;
                refreshViews();
            }
        });
    }

    @Override
    public void onFailed(int failedCode, String message) {

    }

    @Override
    public void onSettingResult(final QLoveSettingEntity settings, int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful reply hides the loading state and adopts the settings it carries.
                hideLoading();
                settingEntity = settings;
                refreshViews();
            }
        });
    }

    @Override
    public void onSettingError(QLoveSettingEntity settings, int subCode, int error, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // settingEntity is left as it was, so refreshViews undoes the change onClick drew
                // before sending. The device's message is then shown.
                refreshViews();
                ToastUtils.show(msg);
            }
        });
    }
}
