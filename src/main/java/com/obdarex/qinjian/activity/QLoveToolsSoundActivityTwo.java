/*
 * Shows two switches for a device's sound settings, big sound and touch sound, and keeps them in
 * step with the device's setting reports. onCreate inflates the layout, reads the device from the
 * "key_content" extra, sets up the title bar and switches, then registers with that device's
 * connection manager; onDestroy unregisters. Tapping a row flips its checkbox and calls the
 * matching check listener directly. Setting reports are applied through a runnable on the UI
 * thread, and a control error posts a failure task that carries the description and a runnable
 * built with a null entity.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.manager.DeviceConnectionManager.SettingListener;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * 声音设置
 */
public class QLoveToolsSoundActivityTwo extends QinJianBaseActivity implements View.OnClickListener, SettingListener {

    private LeftTextRightCheckLayout bigSoundLayout, touchSoundLayout;
    private CheckBoxView bigSoundCheckBox, touchSoundCheckBox;
    JyQLoveDeviceInfo deviceInfo;
    /**
     * Read by applySetting, which leaves both checkboxes unchanged while this is null.
     */
    QLoveSettingEntity settingEntity;
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo){
        Intent intent = new Intent(context, QLoveToolsSoundActivityTwo.class);
        intent.putExtra("key_content", deviceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlove_tools_sound);
        loadDeviceInfo();
        initTitleBar();
        initViews();
        // Must come after loadDeviceInfo because it dereferences deviceInfo to pick the manager
        // instance.
        registerListener();
    }

    private void loadDeviceInfo() {
        deviceInfo = (JyQLoveDeviceInfo) getIntent().getParcelableExtra("key_content");
        if (deviceInfo == null) {
        }
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        // The back icon's handler gets this activity through TitleBackListener.
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new TitleBackListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.qlove_tools_menu_sound), 0, null);
    }

    private void initViews() {
        bigSoundLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_tools_sound_big);
        touchSoundLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_tools_sound_touch);

        // #00000000 is fully transparent ARGB, so whatever lies behind both rows shows through.
        bigSoundLayout.setBackgroundColor(Color.parseColor("#00000000"));
        touchSoundLayout.setBackgroundColor(Color.parseColor("#00000000"));

        bigSoundLayout.setLeftTextStyle(AppUtils.getResString(R.string.qlove_tools_sound_tips3), R.dimen.yingliang_size, Color.parseColor("#FFFFFF"));
        touchSoundLayout.setLeftTextStyle(AppUtils.getResString(R.string.qlove_tools_sound_tips4), R.dimen.yingliang_size, Color.parseColor("#FFFFFF"));

        bigSoundCheckBox = bigSoundLayout.getCheckBox();
        bigSoundCheckBox.setCheckedImage(R.drawable.ui_kaiguan_yellow);
        touchSoundCheckBox = touchSoundLayout.getCheckBox();
        touchSoundCheckBox.setCheckedImage(R.drawable.ui_kaiguan_yellow);

        bigSoundLayout.setOnClickListener(this);
        touchSoundLayout.setOnClickListener(this);

        // Both listener fields are set by their declarations below. Field initialisers run when
        // the object is constructed, before onCreate, so neither is null here.
        bigSoundCheckBox.setOnCheckedChangeListener(bigSoundListener);
        touchSoundCheckBox.setOnCheckedChangeListener(touchSoundListener);
    }

    private void registerListener() {
        DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).addListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).removeListener(this);
    }

    /**
     * The two instances differ only in the flag: false for the big-sound switch and true for the
     * touch switch.
     */
    private CheckBoxView.OnCheckChangedListener bigSoundListener = new SoundCheckListener(this, false);
    private CheckBoxView.OnCheckChangedListener touchSoundListener = new SoundCheckListener(this, true);

    @Override
    public void onClick(View v) {
        // A row tap reads the current state, sets its inverse, then passes the new state to the
        // listener explicitly. For example, an unchecked big-sound box becomes checked and
        // bigSoundListener receives true along with the row's id.
        switch (v.getId()) {
            case R.id.qlove_tools_sound_big:
                boolean bigIsChecked = bigSoundCheckBox.isChecked();
                bigSoundCheckBox.setChecked(!bigIsChecked);
                bigSoundListener.onCheckChanged(v.getId(), !bigIsChecked);
                break;
            case R.id.qlove_tools_sound_touch:
                boolean touchIsChecked = touchSoundCheckBox.isChecked();
                touchSoundCheckBox.setChecked(!touchIsChecked);
                touchSoundListener.onCheckChanged(v.getId(), !touchIsChecked);
                break;
        }
    }

    /**
     * Copies the two flags from settingEntity onto the checkboxes. Package-private and final, so
     * the runnables in this package can call it without overriding it.
     */
    final void applySetting() {
        if(settingEntity != null){
            bigSoundCheckBox.setChecked(settingEntity.isBigSoundEnabled());
            touchSoundCheckBox.setChecked(settingEntity.isTouchSoundEnabled());
        }
    }

    @Override
    public void onSettingResult(QLoveSettingEntity setEntity, int result) {
        // Result and change reports are handled the same way: the received entity goes to a
        // runnable on the UI thread.
        runOnUiThread(new SoundSettingRunnable(this, setEntity));
    }

    @Override
    public void onSettingChanged(QLoveSettingEntity setEntity) {
        runOnUiThread(new SoundSettingRunnable(this, setEntity));
    }

    @Override
    public void onSettingError(int code, String desc) {
    }

    @Override
    public void onSettingCtrlError(QLoveSettingEntity setEntity, int result, int error, String desc) {
        // The fallback runnable is built with a null entity and is handed, with the description,
        // to the send-failed task.
        runOnUiThread(new SettingSendFailedTask(desc, new SoundSettingRunnable(this, null)));
    }
}
