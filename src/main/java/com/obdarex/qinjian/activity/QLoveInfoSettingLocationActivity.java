/*
 * Lets the user choose and save the area for a device. onCreate reads the device from the intent
 * and finishes if it is absent; otherwise it builds the title bar and location row and shows any
 * stored area. Tapping the row opens UserAreaSelectActivity with request 1012. onActivityResult
 * copies the chosen area name and id into deviceInfo and enables the save button. The save button
 * sends editArea when an area is set and the network is up. onEvent hides loading for each
 * registered event, shows the location message, and closes the screen on the other code.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.LocationInfo;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveInfoSettingLocationActivity extends QinJianBaseActivity implements View.OnClickListener
{
	JyQLoveDeviceInfo deviceInfo;
	private TitleLayout titleLayout;
	LeftTextRightTextImageLayout locationLayout;
	View saveButton;
	private LocationInfo pendingLocation = null;
	public static void start(Context context, JyQLoveDeviceInfo info)
	{
		Intent intent = new Intent(context, QLoveInfoSettingLocationActivity.class);
		intent.putExtra("key_content", info);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if (null == deviceInfo)
		{
			finish();
		}
		else
		{
			setContentView(R.layout.activity_qlove_info_setting_location);
			initViews();
			loadLocation();
		}
	}

	private void initViews()
	{
		initTitleBar();
		locationLayout = (LeftTextRightTextImageLayout) findViewById(R.id.qlove_infosetting_location_layout);
		locationLayout.setLeftText(AppUtils.getText(R.string.qlove_info_setting_location_text));
		locationLayout.setRightTextStyle(AppUtils.getText(R.string.qlove_info_setting_location_noset), 0, AppUtils.getColor(R.color.g6));
		locationLayout.setBackgroundColor(AppUtils.getColor(R.color.g9));
		locationLayout.setOnClickListener(this);
		saveButton = findViewById(R.id.qlove_infosetting_location_btn);
		saveButton.setOnClickListener(this);
		// Save starts disabled and grey. It is enabled only once an area is known, either stored
		// on the device or newly selected.
		saveButton.setEnabled(false);
		saveButton.setBackgroundResource(R.drawable.radius_button_radius5_g6_bg);
	}

	private void initTitleBar()
	{
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftImageButton(R.drawable.button_back_n_m, new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		titleLayout.setTitleText(AppUtils.getText(R.string.qlove_manager_title), 0, null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void loadLocation()
	{
		// A stored area is shown in darker text and enables save straight away. requestLocation is
		// sent whether or not an area is stored.
		if (!TextUtils.isEmpty(deviceInfo.getArea()))
		{
			deviceInfo.setArea(deviceInfo.getArea());
			locationLayout.setRightTextStyle(deviceInfo.getArea(), 0, AppUtils.getColor(R.color.g2));
			saveButton.setBackgroundResource(R.drawable.radius_button_radius5_c3_bg);
			saveButton.setEnabled(true);
		}
		ContactController.requestLocation();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void registerCodes()
	{
		eventCodes.add(40983);
		eventCodes.add(ContactController.EVENT_LOCATION);

	}

	@Override
	public void onClick(View v)
	{
		// Taps that isFastClick rejects are ignored.
		if (isFastClick(v))
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.qlove_infosetting_location_layout:
				UserAreaSelectActivity.start(this, 1012);
				break;
			case R.id.qlove_infosetting_location_btn:
				// The area is checked again at tap time, so a device with no area shows a toast
				// instead of sending an empty edit.
				if (TextUtils.isEmpty(deviceInfo.getArea()))
				{
					ToastUtils.show(R.string.userinfoconfirm_area);
				}
				else if (!AppUtils.isNetworkAvailable())
				{
					ToastUtils.show(AppUtils.getString(R.string.tips_toast_no_net_error));
				}
				else
				{
					showLoading();
					ContactController.editArea(deviceInfo.getUid(), deviceInfo.getArea(), deviceInfo.getAreaId());
				}
				break;
		}
	}

	@Override
	public void onEvent(final CallEvent ce)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Loading is hidden for every registered event, before the code is checked.
				hideLoading();
				String msg = "";
				switch (ce.getEvent().arg1)
				{
					case ContactController.EVENT_LOCATION:
						msg = (String) ce.getEvent().ret;
						ToastUtils.show(msg);
						break;
					case 40983:
						finish();
						break;

				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1012:
				// A cancelled pick or missing data changes nothing. A result that lacks the name
				// or the id disables save, while the earlier area stays in deviceInfo; for
				// example, area "X" with an empty id.
				if (resultCode == Activity.RESULT_OK && null != data)
				{
					String area = data.getStringExtra("key_area_cnname");
					String areaId = data.getStringExtra("key_area_id");
					if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(areaId))
					{
						deviceInfo.setArea(area);
						deviceInfo.setAreaId(areaId);
						locationLayout.setRightTextStyle(area, 0, AppUtils.getColor(R.color.g2));
						saveButton.setBackgroundResource(R.drawable.radius_button_radius5_c3_bg);
						saveButton.setEnabled(true);
					}
					else
					{
						saveButton.setBackgroundResource(R.drawable.radius_button_radius5_g6_bg);
						saveButton.setEnabled(false);
					}
				}
				break;
		}

	}
}
