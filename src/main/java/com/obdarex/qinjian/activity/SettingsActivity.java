/*
 * Shows four on/off settings stored per user in PropertyStore, plus About and logout entries.
 * Values are reloaded on every onResume, which also sends a request with code 589827. Acks that
 * arrive through onAck are handed to SettingsSyncRunnable on the UI thread. Toggling is disabled
 * on the checkboxes themselves, and onClick drives each change: it calls the row's listener with
 * the new value and then flips the checkbox. Listeners for codes 32771 and 32773 are registered in
 * initPushCodes and unregistered in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.upgrade.UpgradeManager2;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.sdk.util.PropertyStore;

public class SettingsActivity extends QinJianBaseActivity implements View.OnClickListener{

    private TitleLayout titleLayout;

    CheckBoxView xiangLingCheck;

    CheckBoxView zendongCheck;

    CheckBoxView tongzhiCheck;

    private CheckBoxView tingtongCheck;

    private LeftTextRightCheckLayout xiangLingLayout;

    private LeftTextRightCheckLayout zendongLayout;

    private LeftTextRightCheckLayout tongzhiLayout;

    private LeftTextRightCheckLayout tingtongLayout;

    /**
     * Captured once in onCreate and used as the key for every PropertyStore lookup.
     */
    long userId;

    Context appContext;

    /**
     * Each listener is created once and is used both for the checkbox registration and for the
     * direct calls in onClick.
     */
    private CheckBoxView.OnCheckedChangeListener xiangLingListener = new XiangLingToggleListener(this);

    private CheckBoxView.OnCheckedChangeListener zendongListener = new ZendongToggleListener(this);

    private CheckBoxView.OnCheckedChangeListener tongzhiListener = new TongzhiToggleListener(this);

    private CheckBoxView.OnCheckedChangeListener tingtongListener = new TingtongToggleListener(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initPushCodes() {
        SessionManager.getInstance().getProcessor().registerListener(32771, this);
        SessionManager.getInstance().getProcessor().registerListener(32773, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        appContext = getApplicationContext();
        // A uid change after creation is not seen by this screen, because it keeps this value.
        userId = SessionManager.getInstance().getUid();
        initViews();
    }

    private void initViews() {
        initTitle();

        xiangLingLayout = ((LeftTextRightCheckLayout) findViewById(R.id.settings_xiangling));
        zendongLayout = ((LeftTextRightCheckLayout) findViewById(R.id.settings_zhendong));
        tongzhiLayout = ((LeftTextRightCheckLayout) findViewById(R.id.settings_tongzhi));
        tingtongLayout = ((LeftTextRightCheckLayout) findViewById(R.id.settings_tingtong));

        xiangLingCheck = xiangLingLayout.getRightCheck();
        zendongCheck = zendongLayout.getRightCheck();
        tongzhiCheck = tongzhiLayout.getRightCheck();
        tingtongCheck = tingtongLayout.getRightCheck();

        xiangLingLayout.setBackgroundResource(R.color.g9);
        zendongLayout.setBackgroundResource(R.color.g9);
        tongzhiLayout.setBackgroundResource(R.color.g9);
        tingtongLayout.setBackgroundResource(R.color.g9);

        xiangLingLayout.setLeftText(getString(R.string.settings_xiangling_lefttext));
        zendongLayout.setLeftText(getString(R.string.settings_zhendong_lefttext));
        tongzhiLayout.setLeftText(getString(R.string.settings_tongzhi_lefttext));
        tingtongLayout.setLeftText(getString(R.string.settings_tingtong_lefttext));

        bindListeners();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new SettingsBackListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.settings_title), 0, null);
    }

    private void bindListeners() {
        xiangLingLayout.setOnClickListener(this);
        zendongLayout.setOnClickListener(this);
        tongzhiLayout.setOnClickListener(this);
        tingtongLayout.setOnClickListener(this);
        findViewById(R.id.settings_exit).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);

        // Each checkbox keeps its listener while its own toggling is turned off.
        xiangLingCheck.setToggleEnabled(false);
        xiangLingCheck.setOnCheckedChangeListener(xiangLingListener);

        zendongCheck.setToggleEnabled(false);
        zendongCheck.setOnCheckedChangeListener(zendongListener);

        tongzhiCheck.setToggleEnabled(false);
        tongzhiCheck.setOnCheckedChangeListener(tongzhiListener);

        tingtongCheck.setToggleEnabled(false);
        tingtongCheck.setOnCheckedChangeListener(tingtongListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the switches match the stored values whenever the screen
        // comes back to the front.
        loadSettings();
    }

    private void loadSettings() {

        // Values are stored as strings. Boolean.valueOf gives true only for "true", ignoring case,
        // so any other stored text reads as false. Missing keys default to true for the first
        // three settings and to false for tingtong.
        boolean xiangling = Boolean.valueOf(PropertyStore.getInstance(appContext, userId).getValue("setting_xiangling_type", "true"));
        xiangLingCheck.setChecked(xiangling);

        boolean zendong = Boolean.valueOf(PropertyStore.getInstance(appContext, userId).getValue("setting_zendong_type", "true"));
        zendongCheck.setChecked(zendong);

        boolean tongzhi = Boolean.valueOf(PropertyStore.getInstance(appContext, userId).getValue("setting_tongzhi_type", "true"));
        tongzhiCheck.setChecked(tongzhi);

        boolean tingtong = Boolean.valueOf(PropertyStore.getInstance(appContext, userId).getValue("setting_tingtong_type", "false"));
        tingtongCheck.setChecked(tingtong);

        // This request goes out on every resume, not just the first.
        RequestParams request = new RequestParams(589827);
        SessionManager.getInstance().getProcessor().send(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().getProcessor().unregisterListener(32771, this);
        SessionManager.getInstance().getProcessor().unregisterListener(32773, this);
        // Clears the listener on the UpgradeManager2 singleton when the screen is destroyed.
        UpgradeManager2.getInstance().setListener(null);
    }


    @Override
    public void onClick(View v) {
        if(isQuickClick(v)){
            return;
        }
        switch (v.getId()) {
        case R.id.settings_xiangling:
            // The listener receives the inverted current state before setChecked flips the box.
            // For example, a checked row sends false to the listener and then shows unchecked.
            xiangLingListener.onCheckedChanged(v.getId(), !xiangLingCheck.isChecked());
            xiangLingCheck.setChecked(xiangLingCheck.isChecked() ? false : true);
            break;
        case R.id.settings_zhendong:
            zendongListener.onCheckedChanged(v.getId(), !zendongCheck.isChecked());
            zendongCheck.setChecked(zendongCheck.isChecked() ? false : true);
            break;
        case R.id.settings_tongzhi:
            tongzhiListener.onCheckedChanged(v.getId(), !tongzhiCheck.isChecked());
            tongzhiCheck.setChecked(tongzhiCheck.isChecked() ? false : true);
            break;
        case R.id.settings_tingtong:
            tingtongListener.onCheckedChanged(v.getId(), !tingtongCheck.isChecked());
            tingtongCheck.setChecked(tingtongCheck.isChecked() ? false : true);
            break;
        case R.id.settings_about:
            AboutActivity.start(SettingsActivity.this);
            break;
        case R.id.settings_exit:
            // Cancel gets a SettingsDialogOkListener holding the dialog, and confirm runs
            // LogoutClickListener.
            final HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
            dialog.setMessage(R.string.confirm_exit)
                    .setCancelButton(R.string.dialog_cancel, new SettingsDialogOkListener(this, dialog))
                    .setConfirmButton(R.string.dialog_confirm, new LogoutClickListener(this))
                    .dismissDelayed();
            break;
        default:
            break;
        }

    }

    @Override
    public void onAck(ResponseEntity ad) {
        // runOnUiThread runs the runnable on the main thread, so SettingsSyncRunnable can touch
        // views whichever thread delivered the ack.
        runOnUiThread(new SettingsSyncRunnable(this, ad));
    }

}
