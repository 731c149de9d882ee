/*
 * Shows four rows for one device (Wi-Fi, Bluetooth, mobile network and firewall) and opens the
 * matching screen for the tapped row, passing the device on. onCreate reads the device from
 * key_content and builds the rows and title bar only when one was passed.
 */
package com.obdarex.qinjian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LeftImageTextRightImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * 数据网络隐私页面
 *
 */
public class QLoveDataNetPivacyActivity extends QinJianBaseActivity implements View.OnClickListener  {

	private LeftImageTextRightImageLayout wifiItem;
	private LeftImageTextRightImageLayout bluetoothItem;
	private LeftImageTextRightImageLayout mobileItem;
    private LeftImageTextRightImageLayout firewallItem;
    private JyQLoveDeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qlove_data_network);

        // The screen finishes before any row is set up when no device was passed, so no row ever
        // gets a click listener without a device.
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if(deviceInfo == null){
            finish();
        }else {
            initItems();
            initTitleBar();
        }
    }

    /**
     * Each row gets the same background, its own label and icon, and this activity as click
     * listener, which onClick then routes by view id.
     */
    private void initItems() {
        wifiItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_datanet_wifi);
		bluetoothItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_datanet_bluetooth);
		mobileItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_datanet_mobilenetwork);
        firewallItem = (LeftImageTextRightImageLayout) findViewById(R.id.qlove_datanet_firewall);

		wifiItem.setBackgroundResource(R.color.g9);
		bluetoothItem.setBackgroundResource(R.color.g9);
		mobileItem.setBackgroundResource(R.color.g9);
        firewallItem.setBackgroundResource(R.color.g9);

        wifiItem.setLeftText(AppUtils.getResString(R.string.qlove_datanet_wifi));
		bluetoothItem.setLeftText(AppUtils.getResString(R.string.qlove_datanet_blutooth));
		mobileItem.setLeftText(AppUtils.getResString(R.string.qlove_datanet_mobilenetwork));
        firewallItem.setLeftText(AppUtils.getResString(R.string.qlove_datanet_firewall));

        wifiItem.setLeftImageResource(R.drawable.icon_wifi_n_m);
		bluetoothItem.setLeftImageResource(R.drawable.icon_lanya_n_m);
		mobileItem.setLeftImageResource(R.drawable.icon_yidong_n_m);
        firewallItem.setLeftImageResource(R.drawable.icon_qdianhua_n_m);

        wifiItem.setOnClickListener(this);
		bluetoothItem.setOnClickListener(this);
		mobileItem.setOnClickListener(this);
        firewallItem.setOnClickListener(this);
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        // The back button gets its own listener object, which is given this activity.
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new DataNetBackClickListener(this));
        titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_datanet_title), Color.TRANSPARENT, null);
    }

    @Override
    public void onClick(View v) {
        // Each row id opens its screen with the activity reference and this device; any other id
        // does nothing.
        switch (v.getId()) {
        case R.id.qlove_datanet_wifi:
            QLoveWiFiActivity.launch(activity,deviceInfo);
            break;
		case R.id.qlove_datanet_bluetooth:
			QLoveBlueToothActivity.start(activity,deviceInfo);
			break;
		case R.id.qlove_datanet_mobilenetwork:
			QLoveMobileNetActivity.start(activity,deviceInfo);
			break;
        case R.id.qlove_datanet_firewall:
            QLoveCallPhoneActivity.start(activity,deviceInfo);
            break;
        default:
        	break;
        }
    }
}
