/*
 * Shows a device's system details as four labelled rows: product name, IMEI, network status and
 * version. onCreate finishes without a device. Otherwise it builds the title bar and gives each
 * row its background and left-hand label. On every resume it shows loading and requests system
 * info for the uid, so the data is refreshed whenever the screen returns. Settings events are
 * posted to the main thread in a SysMessageRunnable.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LeftTextRightTextLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveSysActivity extends QinJianBaseActivity{
	
	LeftTextRightTextLayout productNameItem;
	LeftTextRightTextLayout imeiItem;
	LeftTextRightTextLayout netStatusItem;
	LeftTextRightTextLayout versionItem;
	
	private JyQLoveDeviceInfo deviceInfo;
	
	public static void start(final Context context, final JyQLoveDeviceInfo deviceInfo) {
		final Intent intent = new Intent(context, QLoveSysActivity.class);
		intent.putExtra("key_content", deviceInfo);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if(deviceInfo == null) {
			finish();
			// finish() in onCreate makes Android skip onStart and onResume. Together with this
			// return, it keeps refreshStatus from ever running with a null device.
			return;
		}
		setContentView(R.layout.activity_qlove_sys);
		initTitleBar();
		initItems();
	}
	
	@Override
	protected void registerEvents() {
		eventTypes.add(ContactController.EVENT_SETTINGS);
	}
	
	private void refreshStatus() {
		showLoading();
		// The request is keyed by the device uid, and its reply arrives as one of the events
		// registered above.
		ContactController.requestSystemInfo(deviceInfo.getUid());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so coming back to this screen always fetches
		// fresh status.
		refreshStatus();
	}
	
	private void initItems() {
		productNameItem = (LeftTextRightTextLayout) findViewById(R.id.qlove_sysinfo_productname);
		imeiItem = (LeftTextRightTextLayout) findViewById(R.id.qlove_sysinfo_imei);
		netStatusItem = (LeftTextRightTextLayout) findViewById(R.id.qlove_sysinfo_netstatus);
		versionItem = (LeftTextRightTextLayout) findViewById(R.id.qlove_sysinfo_version);
		
		productNameItem.setBackgroundResource(R.color.g9);
		imeiItem.setBackgroundResource(R.color.g9);
		netStatusItem.setBackgroundResource(R.color.g9);
		versionItem.setBackgroundResource(R.color.g9);

		productNameItem.setLeftText(AppUtils.getResString(R.string.qlove_sysinfo_productname));
		imeiItem.setLeftText(AppUtils.getResString(R.string.qlove_sysinfo_imei));
		netStatusItem.setLeftText(AppUtils.getResString(R.string.qlove_sysinfo_netstatus));
		versionItem.setLeftText(AppUtils.getResString(R.string.qlove_sysinfo_version));
	}
	
	private void initTitleBar() {
		TitleLayout titleBar = (TitleLayout) findViewById(R.id.titlebar);
		
		titleBar.setLeftTextSimple(null, R.drawable.button_back_n_m, new SysBackListener(this));
		titleBar.setMiddleTextSimple(getResources().getString(R.string.qlove_onesetmenu_system_status), 0, null);
	}
	
	@Override
	public void onMessage(CallEvent event) {
		runOnUiThread(new SysMessageRunnable(this, event));
	}
}
