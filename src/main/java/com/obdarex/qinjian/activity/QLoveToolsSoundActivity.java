/*
 * Shows and edits two sound switches of a device: big sound and touch sound. The device record
 * comes in the start intent under "key_content". Its uid picks the DeviceConnectionManager
 * instance that the screen joins in onCreate and leaves in onDestroy. A row click flips its check
 * box and passes the new state to that box's listener. Pushed settings, send results and send
 * failures are posted to the UI thread as tasks built with this activity, and refreshViews copies
 * the held settingEntity into both boxes.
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
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveToolsSoundActivity extends QinJianBaseActivity implements
        View.OnClickListener,
        DeviceConnectionManager.SettingListener {

    private static final String simpleName = QLoveToolsSoundActivity.class
            .getSimpleName();

    /**
     * Puts the device record into the intent under "key_content", the key loadDeviceInfo reads
     * back.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, QLoveToolsSoundActivity.class);
        intent.putExtra("key_content", deviceInfo);
        context.startActivity(intent);
    }

    JyQLoveDeviceInfo deviceInfo;

    /**
     * Last known settings for the device; refreshViews does nothing while this is null.
     */
    QLoveSettingEntity settingEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlove_tools_sound);
        // The record must be loaded before registerListener, which looks up the manager by its
        // uid, and the views exist before any listener is added.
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
                new SoundBackListener(this));
        titleLayout.setMiddleTextSimple(
                getResources().getString(
                        R.string.qlove_tools_menu_sound), 0, null);
    }

    private LeftTextRightCheckLayout bigLayout;

    private LeftTextRightCheckLayout touchLayout;

    private CheckBoxView bigCheck;

    private CheckBoxView touchCheck;

    /**
     * Both rows use SoundCheckListener. The only difference between the two is the flag: false for
     * the big-sound row, true for the touch row.
     */
    private CheckBoxView.CheckListener bigListener = new SoundCheckListener(this, false);

    private CheckBoxView.CheckListener touchListener = new SoundCheckListener(this, true);

    private void initViews() {
        bigLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_tools_sound_big);
        touchLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_tools_sound_touch);

        bigCheck = bigLayout.getCheckBox();
        touchCheck = touchLayout.getCheckBox();

        bigLayout.setBackgroundResource(R.color.g9);
        touchLayout.setBackgroundResource(R.color.g9);

        bigLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_sound_tips3));
        touchLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_sound_tips4));

        bigLayout.setOnClickListener(this);
        touchLayout.setOnClickListener(this);

        bigCheck.setOnCheckedChangeListener(bigListener);
        touchCheck.setOnCheckedChangeListener(touchListener);
    }

    private void registerListener() {
        // Joins the manager instance for this device's uid; onDestroy leaves the same instance.
        DeviceConnectionManager.getInstance(deviceInfo.getUid()).addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceConnectionManager.getInstance(deviceInfo.getUid())
                .removeListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click on a row flips its check box and then calls that box's listener with the new
        // state. Example: a checked touch row becomes unchecked, and touchListener gets false
        // along with the row's id.
        switch (view.getId()) {
            case R.id.qlove_tools_sound_big:
                boolean big = bigCheck.isChecked();
                bigCheck.setChecked(!big);
                bigListener.onCheckChanged(view.getId(), !big);
                break;
            case R.id.qlove_tools_sound_touch:
                boolean touch = touchCheck.isChecked();
                touchCheck.setChecked(!touch);
                touchListener.onCheckChanged(view.getId(), !touch);
                break;
        }

    }

    final void refreshViews() {
        if (settingEntity != null) {
            // Both boxes follow the device's values, whatever the user last toggled.
            bigCheck.setChecked(settingEntity.isBigSound());
            touchCheck.setChecked(settingEntity.isTouchSound());
        }
    }

    @Override
    public void onSettingChanged(QLoveSettingEntity entity) {
        // Posted through runOnUiThread so the boxes are changed on the UI thread, whichever thread
        // delivers the callback.
        runOnUiThread(new SoundSettingChangedTask(this, entity));
    }

    @Override
    public void onSendResult(QLoveSettingEntity entity, int code) {
        runOnUiThread(new SoundSendResultTask(this, entity));
    }

    @Override
    public void onSendFailed(QLoveSettingEntity entity, int isSetAvatar,
                             int from, String message) {
        // The failure task gets the message together with a result task for this screen that holds
        // a null entity.
        runOnUiThread(new SettingSendFailedTask(message, new SoundSendResultTask(this, null)));
    }

    /**
     * Errors reported by the connection manager change nothing on this screen.
     */
    @Override
    public void onError(int code, String msg) {
    }
}
