/*
 * Shows a pager of detail fragments, one per device in the list passed by `start`, opening on the
 * page of the given device, with swiping turned off. The buttons act on the device of the current
 * page, read through `viewPager.getCurrentItem()` as an index into `deviceInfos`. Video goes
 * through `VoipManager`, voice places a phone call, chat opens `ChatListActivity`, and settings
 * opens an edit/unbind popup. Besides the message types it registers, the activity adds two
 * listeners to the session processor and removes them in `onDestroy`. All responses are run on the
 * UI thread by `NoFamilyContactResponseRunnable`.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.NoFamilyContactDetailFragment;
import com.obdarex.qinjian.util.ConnectivityChecker;
import com.obdarex.qinjian.util.DensityUtil;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.DepthPageTransformer;
import com.obdarex.qinjian.views.SlideSwitchViewPager;
import com.obdarex.qinjian.voip.VoipManager;

import java.util.ArrayList;
import java.util.List;

public class NoFamilyContactActivity extends QinJianBaseActivity
        implements View.OnClickListener {
	
	/**
	 * The page index of the launching device. `onActivityResult` also uses it as the request code
	 * that closes this screen.
	 */
	int initialIndex;
	private SlideSwitchViewPager viewPager;
	private DeviceDetailPagerAdapter pagerAdapter;
	private TextView nameView;
	private RelativeLayout backLayout;
	private ImageView videoButton, voiceButton, chatButton, settingButton;

	PopupWindow popupWindow;
	private List<JyQLoveDeviceInfo> deviceInfos = new ArrayList<JyQLoveDeviceInfo>();
	private final int modeEdit = 0;
	private final int modeDelete = 1;

	/**
	 * Only valid after `initViews` has set `viewPager`, and while `deviceInfos` is non-empty.
	 */
	final JyQLoveDeviceInfo currentDevice()
	{
		return deviceInfos.get(viewPager.getCurrentItem());
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode == RESULT_OK){
			// Finishes only when the result is OK and the request code equals `initialIndex`;
			// every other result is ignored.
			if(requestCode == initialIndex){
				finish();
			}
		}
	}
	
	@Override
	protected void registerMessages() {
		messageTypes.add(3);
		messageTypes.add(8193);
		messageTypes.add(40996);
		messageTypes.add(40990);
		messageTypes.add(ContactController.EVENT_UNBIND);
		
		// These two are registered with the processor directly, not through `messageTypes`, so
		// `onDestroy` must unregister the same two codes.
		SessionManager.getInstance().getProcessor().registerListener(32771, this);
		SessionManager.getInstance().getProcessor().registerListener(32773, this);
	}

	/**
	 * A linear search by device id that falls back to 0 when nothing matches. For example, with
	 * ids 5 and 7, id 7 gives page 1, while id 9 gives page 0.
	 */
	private int indexOfDevice(long id)
	{
		for(int i=0; i<deviceInfos.size(); i++)
		{
			if(deviceInfos.get(i).getDeviceId() == id) {
				return i;
			}
		}
		return 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JyQLoveDeviceInfo entry = (JyQLoveDeviceInfo) getIntent().getParcelableExtra("deviceinfo");
		// Replaces the empty default list with the intent's list. `entry` must be present, since
		// its id is read right after.
		deviceInfos = getIntent().getParcelableArrayListExtra("deviceInfos");
		initialIndex = indexOfDevice(entry.getDeviceId());

        setContentView(R.layout.activity_no_family_contact_details);

        initViews();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionManager.getInstance().getProcessor().unregisterListener(32771, this);
		SessionManager.getInstance().getProcessor().unregisterListener(32773, this);
	}
	
	/**
	 * The voice button is shown only when the current device has a non-empty phone number.
	 */
	final void updateCallButtons()
	{
		if (TextUtils.isEmpty(deviceInfos.get(viewPager.getCurrentItem()).getPhone()))
		{
			voiceButton.setVisibility(View.GONE);
		}
		else
		{
			voiceButton.setVisibility(View.VISIBLE);
		}		
	}
	
	private void initViews(){
		videoButton = (ImageView) findViewById(R.id.shipin);
		videoButton.setOnClickListener(this);
		voiceButton = (ImageView) findViewById(R.id.yuyin);
		voiceButton.setOnClickListener(this);
		chatButton = (ImageView) findViewById(R.id.liaotian);
		chatButton.setOnClickListener(this);
		backLayout = (RelativeLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		settingButton = (ImageView) findViewById(R.id.setting);
		settingButton.setOnClickListener(this);

		viewPager = (SlideSwitchViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new DeviceDetailPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(10);
		viewPager.setOffscreenPageLimit(5);
		// Sets the starting page before the change listener is added, so the listener does not
		// fire for it. `updateCallButtons` and the name below are therefore computed here for that
		// page.
		viewPager.setCurrentItem(initialIndex);
		viewPager.setPageTransformer(true, new DepthPageTransformer());
		viewPager.setScrollable(false);
		updateCallButtons();
		viewPager.addOnPageChangeListener(new NoFamilyContactPageChangeListener(this));
		pagerAdapter.notifyDataSetChanged();
		nameView = (TextView) findViewById(R.id.name);
		// Shows the generic friend label unless the device type is 1 or the role is 2. This is the
		// same test the popup uses to pick unbind wording.
		if(currentDevice().getDeviceType() != 1 && currentDevice().getRole() != 2){
			nameView.setText(getString(R.string.friend_device));
		}else{
			nameView.setText(currentDevice().getDisplayName());
		}
	}
	
	public static void start(Context context, JyQLoveDeviceInfo deviceInfo, ArrayList<JyQLoveDeviceInfo> deviceInfos){
		Intent intent = new Intent(context, NoFamilyContactActivity.class);
		intent.putExtra("deviceinfo", deviceInfo);
		intent.putParcelableArrayListExtra("deviceInfos", deviceInfos);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.setting:
				togglePopup();
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// x is the button's left edge plus 10dp minus the popup width, so the popup ends
				// just right of the button's left side. y is 30dp below the button's top.
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,location[0] + DensityUtil.dip2px(NoFamilyContactActivity.this, 10) - popupWindow.getWidth(), location[1] + DensityUtil.dip2px(NoFamilyContactActivity.this, 30));
				break;
			case R.id.shipin:
				// A video call needs VoIP to be online and the network connected. When VoIP is
				// offline, a toast is shown and a reconnect is requested.
				if(VoipManager.getInstance().isOnline()) {
					if(!ConnectivityChecker.isConnected(this))
					{
						ToastUtils.show(R.string.voip_off_line);
						return;
					}
					VoipManager.getInstance().startCall(-1, currentDevice().getUid(), false);
				}
				else
					{
						ToastUtils.show(R.string.voip_off_line);
						VoipManager.getInstance().reconnect();
					}
				break;
			case R.id.yuyin:
				// A null or empty number shows a toast. Otherwise `ACTION_CALL` dials the number
				// directly without showing the dialer.
				String phoneNumber = deviceInfos.get(viewPager.getCurrentItem()).getPhone();
				// check if phone numbers exist
				if (phoneNumber == null || phoneNumber.equals("")) {
					ToastUtils.show(getString(R.string.contact_details_activity));
				} else {
					Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ phoneNumber));
					startActivity(intent1);
				}
				break;
			case R.id.liaotian:
				// 跳转聊天室
				ChatListActivity.start(NoFamilyContactActivity.this,4,deviceInfos.get(viewPager.getCurrentItem()).getUid(), -1);
				break;
			default:
				break;
		}
	}
	
	class DeviceDetailPagerAdapter extends FragmentPagerAdapter
	{
		public DeviceDetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A null result only arises when the list is empty, and then `getCount` is 0, so the
			// pager never asks for a page.
			if (deviceInfos != null && deviceInfos.size() > 0)
			{
				return NoFamilyContactDetailFragment.newInstance(deviceInfos.get(position));
			}

			return null;
		}

		@Override
		public int getCount() {
			if (deviceInfos != null && deviceInfos.size() > 0)
			{
				return deviceInfos.size();
			}
			else
			{
				return 0;
			}
		}
	}

	private void togglePopup()
	{
		// The first call builds the popup and later calls dismiss it. `popupWindow` is not reset
		// here, so the labels chosen for the page shown at build time stay on the menu.
		if(popupWindow != null)
		{
			popupWindow.dismiss();
		}
		else
		{
			initPopupWindow();
		}
	}
	protected void initPopupWindow()
	{
		View contentView = getLayoutInflater().inflate(R.layout.activity_details_popupwindow, null, false);
		// Fixed 127x80dp. The final `true` makes the popup focusable so it takes touches while
		// shown.
		popupWindow = new PopupWindow(contentView, DensityUtil.dip2px(this,127), DensityUtil.dip2px(this,80),true);

		TextView edit = (TextView) contentView.findViewById(R.id.editor);
		TextView delete = (TextView) contentView.findViewById(R.id.delete);

		edit.setText(getString(R.string.edit));
		// Type 1 or role 2 gives the unbind label and `UnbindEditListener`. Other devices get the
		// delete-contact label and `EditListener`, and the second button uses `UnbindListener` in
		// both cases.
		if(currentDevice().getDeviceType() == 1 || currentDevice().getRole() == 2){
			delete.setText(getString(R.string.qlove_unbind_dialog_title));
			edit.setOnClickListener(new UnbindEditListener(this));
			delete.setOnClickListener(new UnbindListener(this));
		}else{
			delete.setText(getString(R.string.delete_contacts));
			edit.setOnClickListener(new EditListener(this));
			delete.setOnClickListener(new UnbindListener(this));
		}

		contentView.setOnTouchListener(new PopupTouchListener(this));

	}

	@Override
	public void onResponse(DeviceEvent msg) {
		runOnUiThread(new NoFamilyContactResponseRunnable(this, msg));
	}

}
