/*
 * Message center that switches one content container between a chat-list fragment and an info
 * fragment, using two tab buttons that share one click listener. showChatTab picks the tab.
 * updateTabs recolors both buttons and replaces the container with a new fragment instance each
 * time. A launch flagged with key_notification makes back open the main activity before finishing,
 * and every resume cancels the notification through NotificationHelper.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.UserInfoChatListFragment;
import com.obdarex.qinjian.fragment.UserInfoFragment;
import com.obdarex.qinjian.notification.NotificationHelper;
import com.obdarex.qinjian.util.AppUtils;

/**
 * 用户消息中心
 */
public class UserInfoActivity extends QinJianBaseActivity implements View.OnClickListener {
	private UserInfoFragment infoFragment;
	private UserInfoChatListFragment chatFragment;
	/**
	 * True selects the chat tab, so the first screen after onCreate is the chat list.
	 */
	Boolean showChatTab = true;
	private boolean fromNotification = false;
	/**
	 * Both tab buttons share this listener, built around the activity; the back button goes
	 * through onClick instead.
	 */
	private View.OnClickListener tabClickListener = new UserInfoToggleClickListener(this);
	private TextView imButton;
	private TextView myButton;

	public static void start(Context context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		fromNotification = getIntent().getBooleanExtra("key_notification", false);

		initViews();
		// initFragment commits the info fragment first; updateTabs then replaces it according to
		// showChatTab.
		initFragment();
		updateTabs();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new launch, so the flag is read from it rather than
		// kept from the first launch.
		setIntent(intent);
		fromNotification = getIntent().getBooleanExtra("key_notification", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from other screens, not only on launch from a
		// notification.
		cancelNotification();
	}

	private void cancelNotification() {
		NotificationHelper.getInstance().cancelPoNotification();
	}

	private void initFragment() {
		showInfoFragment();
	}

	private void initViews() {
		findViewById(R.id.user_info_back).setOnClickListener(this);
		imButton = ((TextView) findViewById(R.id.user_info_im_button));
		myButton = ((TextView) findViewById(R.id.user_info_my_button));

		myButton.setOnClickListener(tabClickListener);
		imButton.setOnClickListener(tabClickListener);
	}

	final void updateTabs() {
		// The selected tab gets text color g9 and its light background; the other tab gets c5 and
		// its plain background.
		if (showChatTab) {
			imButton.setTextColor(AppUtils.getResColor(R.color.g9));
			imButton.setBackgroundResource(R.drawable.userinfo_chat_item_light_bg);
			myButton.setTextColor(AppUtils.getResColor(R.color.c5));
			myButton.setBackgroundResource(R.drawable.userinfo_me_item_bg);
			showChatFragment();
		} else {
			imButton.setTextColor(AppUtils.getResColor(R.color.c5));
			imButton.setBackgroundResource(R.drawable.userinfo_chat_item_bg);
			myButton.setTextColor(AppUtils.getResColor(R.color.g9));
			myButton.setBackgroundResource(R.drawable.userinfo_me_item_light_bg);
			showInfoFragment();
		}
	}

	private void showInfoFragment() {
		infoFragment = UserInfoFragment.newInstance();
		// commitAllowingStateLoss lets the replace go through even after state has been saved, at
		// the cost that it may be lost if the activity is recreated.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.user_info_content, infoFragment, infoFragment.getClass().getSimpleName())
				.commitAllowingStateLoss();
	}

	private void showChatFragment() {
        chatFragment = UserInfoChatListFragment.newInstance();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.user_info_content, chatFragment, chatFragment.getClass().getSimpleName())
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if (fromNotification) {
			// Cleared first so the flag is not acted on twice; finish runs in both branches.
			fromNotification = false;
			QinJianMainActivity.start(UserInfoActivity.this);
		}
		finish();
	}
}
