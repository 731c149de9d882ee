/*
 * Entry menu for a device's tools, with four rows (time, location, display and sound), each
 * opening its own settings screen for the same device. The device record comes from the intent
 * under "key_content". When it is missing, the screen logs and finishes. A click passes the record
 * to the chosen screen's static start or launch method. Unlike the screens it opens, this one
 * registers no connection listener.
 */
package com.obdarex.qinjian.activity;

import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LeftImageTextRightImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveToolsMenuActivity extends QinJianBaseActivity implements
        View.OnClickListener {

    private static final String simpleName = QLoveToolsMenuActivity.class
            .getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlove_tools_menu);
        loadDeviceInfo();
        initTitleBar();
        initViews();
        afterInit();
    }

    private void loadDeviceInfo() {
        deviceInfo = getIntent().getParcelableExtra(
                "key_content");
        // finish() does not stop onCreate, so the title bar and views are still built before the
        // screen closes.
        if (deviceInfo == null) {
            Logger.d(simpleName, "mDeviceInfo is null...");
            finish();
        }
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m,
                new MenuBackListener(this));
        titleLayout.setMiddleTextSimple(
                getResources()
                        .getString(R.string.qlove_tools_menu_title), 0,
                null);
    }

    private LeftImageTextRightImageLayout timeLayout;

    private LeftImageTextRightImageLayout locationLayout;

    private LeftImageTextRightImageLayout displayLayout;

    private LeftImageTextRightImageLayout soundLayout;

    private void initViews() {
        timeLayout = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_tools_menu_time);
        locationLayout = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_tools_menu_location);
        displayLayout = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_tools_menu_display);
        soundLayout = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_tools_menu_sound);

        timeLayout.setBackgroundResource(R.color.g9);
        locationLayout.setBackgroundResource(R.color.g9);
        displayLayout.setBackgroundResource(R.color.g9);
        soundLayout.setBackgroundResource(R.color.g9);

        timeLayout.setLeftImageResource(R.drawable.icon_shijian_n_m);
        locationLayout.setLeftImageResource(R.drawable.icon_weizhilan_n_m);
        displayLayout.setLeftImageResource(R.drawable.icon_xianshi_n_m);
        soundLayout.setLeftImageResource(R.drawable.icon_shenyin_n_m);

        timeLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_menu_time));
        locationLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_menu_location));
        displayLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_menu_display));
        soundLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_menu_sound));

        // All four rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        timeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        displayLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
    }

    private void afterInit() {

    }

    /**
     * Read in onClick and handed unchanged to whichever tool screen is opened.
     */
    JyQLoveDeviceInfo deviceInfo;

    @Override
    public void onClick(View view) {
        // Each row id maps to one screen. Time is opened through launch and the others through
        // start, all with the same device record.
        switch (view.getId()) {
            case R.id.qlove_tools_menu_time:
                QLoveToolsTimeActivity
                        .launch(this, deviceInfo);
                break;
            case R.id.qlove_tools_menu_location:
                QLoveToolsLocationActivity.start(this,
                        deviceInfo);
                break;
            case R.id.qlove_tools_menu_display:
                QLoveToolsDisplayActivity.start(this,
                        deviceInfo);
                break;
            case R.id.qlove_tools_menu_sound:
                QLoveToolsSoundActivity.start(this,
                        deviceInfo);
                break;

        }
    }
}
