/*
 * A menu of ways to add a contact to one device: by mobile number, from local contacts, or by
 * device ID. Each row opens its own activity with data from the JyQLoveDeviceInfo passed to start.
 * A fourth row is built and wired like the others but kept hidden.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LeftImageTextNoRightLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveAddDeviceContactActivity extends QinJianBaseActivity implements View.OnClickListener{
	
	private JyQLoveDeviceInfo deviceInfo;
	private LeftImageTextNoRightLayout mobileItem, localContactsItem, qianjianUserItem, deviceIdItem;
	
	public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
		Intent intent = new Intent(context, QLoveAddDeviceContactActivity.class);
		intent.putExtra("key_content", deviceInfo);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qlove_add_device_contact);
		
		deviceInfo = getIntent().getParcelableExtra("key_content");
		// Returning right after finish keeps initViews and initTitle from running without a
		// device.
		if (deviceInfo == null){//参数不正确直接退出
			finish();
			return;
		}
		
		
		initViews();
		initTitle();
	}
	
	private void initViews(){
		mobileItem = (LeftImageTextNoRightLayout)findViewById(R.id.qlove_add_devicecontact_mobile);
		localContactsItem = (LeftImageTextNoRightLayout)findViewById(R.id.qlove_add_devicecontact_localcontacts);
		qianjianUserItem = (LeftImageTextNoRightLayout)findViewById(R.id.qlove_add_devicecontact_qianjianuser);
		deviceIdItem = (LeftImageTextNoRightLayout)findViewById(R.id.qlove_add_devicecontact_deviceId);
		
		// A hidden row gets no clicks, and onClick has no case for this id, so a click would fall
		// to default anyway.
		qianjianUserItem.setVisibility(View.GONE);
		
		mobileItem.setBackgroundResource(R.color.g9);
		localContactsItem.setBackgroundResource(R.color.g9);
		qianjianUserItem.setBackgroundResource(R.color.g9);
		deviceIdItem.setBackgroundResource(R.color.g9);
		
		mobileItem.setLeftText(AppUtils.getResString(R.string.qlove_add_contact_mobile));
		localContactsItem.setLeftText(AppUtils.getResString(R.string.qlove_add_contact_localcontacts));
		qianjianUserItem.setLeftText(AppUtils.getResString(R.string.qlove_add_contact_qianjianuser));
		deviceIdItem.setLeftText(AppUtils.getResString(R.string.qlove_add_contact_deviceid));
		
		mobileItem.setLeftImageResource(R.drawable.icon_shebeiqunzu_n_m);
		localContactsItem.setLeftImageResource(R.drawable.icon_shebeiqunzu_n_m);
		qianjianUserItem.setLeftImageResource(R.drawable.icon_shebeiqunzu_n_m);
		deviceIdItem.setLeftImageResource(R.drawable.icon_shebei_n_m);
		
		mobileItem.setOnClickListener(this);
		localContactsItem.setOnClickListener(this);
		qianjianUserItem.setOnClickListener(this);
		deviceIdItem.setOnClickListener(this);
		
	}
	
	private void initTitle(){
		TitleLayout titleLayout = (TitleLayout)findViewById(R.id.titlebar);
		// The back arrow in the title bar simply closes this screen.
		titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_add_contact_title), 0, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qlove_add_devicecontact_mobile://添加手机联系人
			// Only the device uid is passed on, and it becomes the target id of the added mobile
			// contact.
			QLoveAddMobileActivity.start(this, deviceInfo.getUid());
			break;
		case R.id.qlove_add_devicecontact_localcontacts://添加本机联系人
			// Started for a result with request code 0, passing the whole device info.
			QLoveAddAllContactActivity.start(this, deviceInfo, 0);
			break;
		case R.id.qlove_add_devicecontact_deviceId://添加设备ID
			// The device ID path hands the full device info to the group invite screen.
			QLoveGroupInviteActivity.startForDevice(this, deviceInfo);
			break;

		default:
			break;
		}
	}
}
