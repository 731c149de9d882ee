/*
 * Shows and edits a device's display settings: an auto-display switch, a clock switch and a
 * brightness slider. The device record comes in the start intent under "key_content". Its uid
 * picks the DeviceConnectionManager instance that the screen joins in onCreate and leaves in
 * onDestroy. A row click flips its check box and passes the new state to that box's check
 * listener. Pushed settings, send results and send failures are each posted to the UI thread as a
 * task built with this activity, and refreshViews copies the held settingEntity into the widgets.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveToolsDisplayActivity extends QinJianBaseActivity implements
        View.OnClickListener,
        DeviceConnectionManager.SettingListener {
    private static final String simpleName = QLoveToolsDisplayActivity.class
            .getSimpleName();

    /**
     * Puts the device record into the intent under "key_content", the same key loadDeviceInfo
     * reads back.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, QLoveToolsDisplayActivity.class);
        intent.putExtra("key_content", deviceInfo);
        context.startActivity(intent);
    }

    JyQLoveDeviceInfo deviceInfo;

    SeekBar brightnessSeekBar;

    /**
     * Last known settings for the device; refreshViews does nothing while this is null.
     */
    QLoveSettingEntity settingEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlove_tools_dispaly);
        // The record must be loaded before registerListener, which looks up the connection manager
        // by its uid, and the views exist before any listener is added.
        loadDeviceInfo();
        initTitleBar();
        initViews();
        registerListener();
    }

    private void loadDeviceInfo() {
        deviceInfo = getIntent().getParcelableExtra(
                "key_content");
        if (deviceInfo == null) {
        }
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m,
                new DisplayBackListener(this));
        titleLayout.setMiddleTextSimple(
                getResources().getString(
                        R.string.qlove_tools_display_title), 0, null);
    }

    private LeftTextRightCheckLayout autoDisplayLayout;

    private LeftTextRightCheckLayout openClockLayout;

    private CheckBoxView autoDisplayCheck;

    private CheckBoxView openClockCheck;

    /**
     * Each listener is held in a field so that onClick can call the same listener object the check
     * box uses.
     */
    private CheckBoxView.CheckListener autoDisplayListener = new DisplayAutoCheckListener(
            this);

    private CheckBoxView.CheckListener openClockListener = new DisplayOpenClockCheckListener(
            this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new DisplaySeekBarListener(
            this);

    private void initViews() {
        brightnessSeekBar = (SeekBar) findViewById(R.id.qlove_display_seekbar);

        autoDisplayLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_tools_auto_display);
        openClockLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_tools_open_clock);

        autoDisplayCheck = autoDisplayLayout.getCheckBox();
        openClockCheck = openClockLayout.getCheckBox();

        autoDisplayLayout.setBackgroundResource(R.color.g9);
        openClockLayout.setBackgroundResource(R.color.g9);

        autoDisplayLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_autodisplay_tips));
        openClockLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_openclock_tips));

        autoDisplayLayout.setOnClickListener(this);
        openClockLayout.setOnClickListener(this);

        autoDisplayCheck.setOnCheckedChangeListener(autoDisplayListener);
        openClockCheck.setOnCheckedChangeListener(openClockListener);

        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Brightness runs from 0 to 255, and refreshViews writes the device's brightness straight
        // into this range.
        brightnessSeekBar.setMax(255);
    }

    private void registerListener() {
        // Joins the manager instance for this device's uid; onDestroy leaves the same instance.
        DeviceConnectionManager.getInstance(deviceInfo.getUid()).addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once removed, the manager no longer calls this screen, so no task is posted to a
        // destroyed activity.
        DeviceConnectionManager.getInstance(deviceInfo.getUid())
                .removeListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click on a row flips its check box by hand and then calls the listener with the new
        // state. Example: an unchecked auto-display row becomes checked, and autoDisplayListener
        // gets true.
        switch (view.getId()) {
            case R.id.qlove_tools_auto_display:
                boolean autoDisplay = autoDisplayCheck.isChecked();
                autoDisplayCheck.setChecked(!autoDisplay);
                // The id passed here is the row layout's id, not the check box's.
                autoDisplayListener.onCheckChanged(view.getId(), !autoDisplay);
                break;
            case R.id.qlove_tools_open_clock:
                boolean openClock = openClockCheck.isChecked();
                openClockCheck.setChecked(!openClock);
                openClockListener.onCheckChanged(view.getId(), !openClock);
                break;
        }
    }

    @Override
    public void onSettingChanged(QLoveSettingEntity entity) {
        // Posted through runOnUiThread so the widgets are changed on the UI thread, whichever
        // thread delivers the callback.
        runOnUiThread(new DisplaySettingChangedTask(this, entity));
    }

    final void refreshViews() {
        if (settingEntity != null) {
            autoDisplayCheck.setChecked(settingEntity.isAutoDisplay());
            openClockCheck.setChecked(settingEntity.isOpenClock());
            // While auto display is on, the slider is disabled, so brightness can be set by hand
            // only with auto display off.
            brightnessSeekBar.setEnabled(!settingEntity.isAutoDisplay());
            brightnessSeekBar.setProgress(settingEntity.getBrightness());
        }
    }

    @Override
    public void onSendResult(QLoveSettingEntity entity, int code) {
        runOnUiThread(new DisplaySendResultTask(this, entity));
    }

    @Override
    public void onSendFailed(QLoveSettingEntity entity, int isSetAvatar,
                             int from, String message) {
        // The failure task gets the message together with a result task for this screen that holds
        // a null entity.
        runOnUiThread(new SettingSendFailedTask(message, new DisplaySendResultTask(this, null)));
    }

    /**
     * Errors reported by the connection manager change nothing on this screen.
     */
    @Override
    public void onError(int code, String msg) {
    }

}
