/*
 * Device settings screen with three tabs (application, communication, system) shown in a
 * ViewPager, an underline cursor that slides between the tabs, and a back button. onCreate
 * finishes without a device. Otherwise it finds the tab views before initCursor uses the cursor
 * view, builds the pager, then registers with this uid's DeviceConnectionManager, requests
 * settings and shows a loading dialog. Setting, control and bus callbacks are each posted to the
 * main thread in a runnable holding this activity. onDestroy stops the connection manager for the
 * uid, and fragments read the device through getDeviceInfo.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QLoveOneSetMenuFragPagerAdapter;
import com.obdarex.qinjian.fragment.QLoveOneSetAppliactionFragment;
import com.obdarex.qinjian.fragment.QLoveOneSetCommunicationFragment;
import com.obdarex.qinjian.fragment.QLoveOneSetSystemFragment;
import com.obdarex.qinjian.manager.ControlManager;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;

public class QLoveOneSetMenuActivity extends QinJianBaseActivity implements ControlManager.ControlListener,
		DeviceConnectionManager.SettingListener {
	
	private Context context;
	private TitleLayout titleBar;

	private TextView applicationTab;
	private TextView communicationTab;
	private TextView systemTab;
	
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;

	private QLoveOneSetAppliactionFragment applicationFragment;
	private QLoveOneSetCommunicationFragment communicationFragment;
	QLoveOneSetSystemFragment systemFragment;
	
	JyQLoveDeviceInfo deviceInfo;
	QLoveSettingEntity settingEntity;
	
	private int cursorWidth;
	private int cursorOffset;
	private Animation cursorAnimation;
	private ImageView cursor;
	private Bitmap cursorBitmap;
	private int lastPage;
	
	Matrix cursorMatrix = new Matrix();
	
	public JyQLoveDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	
	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen in the task and removes
	 * the activities above it, instead of stacking a second copy.
	 */
	public static void start(final Context context, final JyQLoveDeviceInfo deviceInfo) {
		Intent intent = new Intent(context, QLoveOneSetMenuActivity.class);
		intent.putExtra("key_content", deviceInfo);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		deviceInfo = getIntent().getParcelableExtra("key_content");
		if(deviceInfo == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_qlove_one_set_menu);
		context = this;
		initTitleBar();
		// initTabs must run before initCursor, which uses the cursor view found in initTabs.
		// initCursor in turn comes before initViewPager, which animates that cursor.
		initTabs();
		initCursor();
		initViewPager();
		
		bindDevice();
	}

	private void initCursor() {
		cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bule_line);
		cursorWidth = cursorBitmap.getWidth();
		// Splits the leftover width into six gaps so that each tab third holds the cursor centred.
		// For example, a 1080-pixel screen with a 200-pixel line gives (1080-600)/6 = 80, and 80 +
		// 100 = 180 is the middle of the first 360-pixel third.
		cursorOffset = (getResources().getDisplayMetrics().widthPixels - cursorWidth * 3) / 6;
		cursorMatrix.setTranslate(cursorOffset, 0);
		cursor.setImageMatrix(cursorMatrix);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The left margin places the cursor under the first tab. Later moves are animation offsets
		// measured from this spot.
		layoutParams.leftMargin = cursorOffset;

		cursor.setLayoutParams(layoutParams);
		// Matches the first page selected in initViewPager, which onPageSelected uses as the
		// animation's start position.
		lastPage = 0;
	}

	private void initViewPager() {
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<Fragment>();
		applicationFragment = QLoveOneSetAppliactionFragment.newInstance();
		communicationFragment = QLoveOneSetCommunicationFragment.newInstance();
		systemFragment = QLoveOneSetSystemFragment.newInstance();
		fragments.add(applicationFragment);
		fragments.add(communicationFragment);
		fragments.add(systemFragment);
		viewPager.setAdapter(new QLoveOneSetMenuFragPagerAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setCurrentItem(0);
		// The page listener is attached afterwards, so the first tab's highlight colour is set by
		// hand here.
		applicationTab.setTextColor(Color.parseColor("#6576C5"));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (deviceInfo != null) {
			// The null check covers onCreate having finished early with no device.
			DeviceConnectionManager.getInstance(deviceInfo.getUid()).stop();
		}
	}
	
	private void bindDevice() {
		// addListener returns the manager, which lets the settings request be chained onto the
		// registration.
		DeviceConnectionManager.getInstance(deviceInfo.getUid()).addListener(this).requestSettings();
		
		showLoadingDialog(false);
	}
	
	private void initTitleBar() {
		titleBar = (TitleLayout) findViewById(R.id.titlebar);
		titleBar.setLeftTextSimple(null, R.drawable.button_back_n_m, new SetMenuBackListener(this));
		titleBar.setMiddleTextSimple(getString(R.string.title_name), 0, null);
	}
	
	private void initTabs() {
		applicationTab = (TextView) findViewById(R.id.application);
		communicationTab = (TextView) findViewById(R.id.communication);
		systemTab = (TextView) findViewById(R.id.system);
		cursor = (ImageView) findViewById(R.id.cursor);
		applicationTab.setOnClickListener(new TabClickListener(0));
		communicationTab.setOnClickListener(new TabClickListener(1));
		systemTab.setOnClickListener(new TabClickListener(2));
	}
	
	@Override
	protected void registerEvents() {
		eventTypes.add(ContactController.EVENT_UNBIND);
		eventTypes.add(ContactController.EVENT_DEVICE_INFO);
		eventTypes.add(8193);
	}
	
	@Override
	public void onMessage(CallEvent event) {
		runOnUiThread(new SetMenuMessageRunnable(this, event));
	}
	
	@Override
	public void onSettingChanged(QLoveSettingEntity content) {
		runOnUiThread(new SettingChangedRunnable(this, content));
	}
	
	@Override
	public void onSettingUpdated(QLoveSettingEntity settingEntity, int code) {
	}
	
	@Override
	public void onSettingResult(int code, String errorMsg) {
		runOnUiThread(new SettingErrorRunnable(this, errorMsg, code));
	}
	
	@Override
	public void onSettingFailed(QLoveSettingEntity settingEntity, int code, int errorCode, String errorMsg) {
	}

	@Override
	public void onCtrlResult(QLoveCtrlEntity entity, int status) {
		runOnUiThread(new CtrlResultRunnable(this, status));
	}
	
	@Override
	public void onCtrlFailed(QLoveCtrlEntity entity, int code, int errorCode, String errorMsg) {
		runOnUiThread(new CtrlErrorRunnable(this, errorMsg));
	}
	
	@Override
	public void onActivityReenter(int resultCode, Intent data) {
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Slides the cursor from the previous page's offset to the new one. Page i sits at
			// i*(2*offset + width) from the start, so the example 80/200 gives 0, 360 and 720. The
			// selected tab is recoloured and the other two are set to the plain colour.
			switch (position) {
			case 0:
				if (lastPage == 1)
					cursorAnimation = new TranslateAnimation(cursorOffset * 2 + cursorWidth, 0, 0, 0);
				else if (lastPage == 2)
					cursorAnimation = new TranslateAnimation(cursorOffset * 4 + cursorWidth * 2, 0, 0, 0);
				applicationTab.setTextColor(Color.parseColor("#6576C5"));
				communicationTab.setTextColor(Color.parseColor("#424242"));
				systemTab.setTextColor(Color.parseColor("#424242"));
				break;
			case 1:
				if (lastPage == 0)
					cursorAnimation = new TranslateAnimation(0, cursorOffset * 2 + cursorWidth, 0, 0);
				else if (lastPage == 2)
					cursorAnimation = new TranslateAnimation(cursorOffset * 4 + cursorWidth * 2, cursorOffset * 2 + cursorWidth, 0, 0);
				applicationTab.setTextColor(Color.parseColor("#424242"));
				communicationTab.setTextColor(Color.parseColor("#6576C5"));
				systemTab.setTextColor(Color.parseColor("#424242"));
				break;
			case 2:
				if (lastPage == 0)
					cursorAnimation = new TranslateAnimation(0, cursorOffset * 4 + cursorWidth * 2, 0, 0);
				else if (lastPage == 1)
					cursorAnimation = new TranslateAnimation(cursorOffset * 2 + cursorWidth, cursorOffset * 4 + cursorWidth * 2, 0, 0);
				applicationTab.setTextColor(Color.parseColor("#424242"));
				communicationTab.setTextColor(Color.parseColor("#424242"));
				systemTab.setTextColor(Color.parseColor("#6576C5"));
				break;
			default:
				break;
			}
			// Stored so that the next selection knows which offset to animate from.
			lastPage = position;
			cursorAnimation.setDuration(150);
			// Fill-after keeps the cursor drawn at the end offset. The view itself never moves,
			// which is why every animation uses offsets from the original position.
			cursorAnimation.setFillAfter(true);
			cursor.startAnimation(cursorAnimation);
		}
	}

	/**
	 * ViewPager的点击事件，fragment跳转
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Changing the page triggers onPageSelected, which moves the cursor and recolours the
			// tabs.
			viewPager.setCurrentItem(tabIndex);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// A successful result for request code 0 passes its name and avatar extras to the
			// system fragment.
			if (requestCode == 0) {
				systemFragment.updateProfile(data.getStringExtra("name"), data.getStringExtra("avatar"));
			}
		}
	}
}
