/*
 * Shows one member's profile page and offers actions on that member: view the avatar full size,
 * call, open a chat, or open their feed. The page has two modes, chosen in loadData. When the file
 * store has no reminder entry for the group, updateWorldUi fills the page only from the intent
 * extras and hides every contact row. Otherwise the page registers a listener on the group's
 * DataCache, and updateUi draws from the groupMember and userInfo fields once both are set. Intent
 * extras must be read before views are bound and data is loaded, and the listener is removed again
 * in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * 成员个人页面
 * 
 */
public class GroupUserInfoActivity extends QinJianBaseActivity implements View.OnClickListener{
	/**
	 * Both ids default to -1 when the extra is absent, which readIntentExtras treats as a missing
	 * argument.
	 */
	long userId;
	private long groupId;

	/**
	 * updateUi draws nothing until both groupMember and userInfo are non-null.
	 */
	Group groupMember;
	Contact userInfo;

	/**
	 * Added to the group's DataCache only in the reminder mode of loadData, but removed in
	 * onDestroy in both modes.
	 */
	private NoopGroupDataListener dataListener = new GroupUserInfoListener(
			this);

	private TextView titleView;
	private ImageView avatarView;
	private TextView nameView;
	private TextView joinTimeView;
	private TextView phoneView;
	private TextView birthdayView;
	private ImageView imView;
	// 打电话
	private ImageView callView;
	// 微传
	private ImageView weichatView;

	/**
	 * Display values passed by startWithInfo. With start they stay null and joinTime stays 0, so
	 * updateWorldUi shows the unknown-user text and hides the join time.
	 */
	private String avatarPath;
	private String groupName;
	private String userName;
	private long joinTime;

	/**
	 * Passes only the two ids, so in world mode the page has no name, avatar or join time of its
	 * own to show.
	 */
	public static void start(Context context, long userId, long groupId) {
		Intent intent = new Intent(context, GroupUserInfoActivity.class);
		intent.putExtra("key_gid", groupId);
		intent.putExtra("key_uid", userId);
		context.startActivity(intent);
	}
	
	public static void startWithInfo(Context context, long userId, long groupId, String groupName, String userName, String avatarPath, long jointime) {
		Intent intent = new Intent(context, GroupUserInfoActivity.class);
		intent.putExtra("key_gid", groupId);
		intent.putExtra("key_uid", userId);
		intent.putExtra("key_Group_name", groupName);
		intent.putExtra("key_name", userName);
		intent.putExtra("key_avatarpath", avatarPath);
		intent.putExtra("key_time", jointime);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_user_info);
		// Order matters: readIntentExtras sets groupId, which loadData needs to pick its mode and
		// its DataCache instance, and bindViews must run before either update method touches the
		// views.
		readIntentExtras();
		bindViews();
		loadData();
	}

	private void loadData() {
		// The presence of a reminder for the group decides the mode. No entry means the page is
		// filled at once from the extras; an entry means it waits for the group cache.
		if (!SingletonManager.getInstance().getFileStore().containsReminder(groupId)) {
			updateWorldUi();
		} else {
			DataCache.getInstance(groupId).addListener(dataListener, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataCache.getInstance(groupId).removeListener(dataListener);
	}

	private void readIntentExtras() {
		groupId = getIntent().getLongExtra("key_gid", -1);
		userId = getIntent().getLongExtra("key_uid", -1);
		// finish() only schedules closing, so onCreate still goes on to bind views and call
		// loadData with the -1 id.
		if(groupId ==-1 || userId==-1){
			finish();
		}else{
			groupName = getIntent().getStringExtra("key_Group_name");
			userName = getIntent().getStringExtra("key_name");
			avatarPath = getIntent().getStringExtra("key_avatarpath");
			joinTime = getIntent().getLongExtra("key_time", 0);
		}
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.group_user_info_titile_tv);

		ImageView close = (ImageView) findViewById(R.id.group_user_info_titile_back);
		close.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.userinfo_touxiang);
		avatarView.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.group_user_info_name);
		joinTimeView = (TextView) findViewById(R.id.group_user_join_time);
		phoneView = (TextView) findViewById(R.id.group_user_info_phone);
		birthdayView = (TextView) findViewById(R.id.group_user_info_birthday);

		imView = (ImageView) findViewById(R.id.group_user_info_im);
		imView.setOnClickListener(this);
		callView = (ImageView) findViewById(R.id.group_user_info_call);
		callView.setOnClickListener(this);
		weichatView = (ImageView) findViewById(R.id.group_user_info_weichuang);
		weichatView.setOnClickListener(this);
	}

	protected void updateUi() {
		Logger.d("JKL", "upDataUI");
		if (groupMember == null || userInfo == null)
			return;
		titleView.setText(groupMember.getName());

		ImageHelper.displayAvatar(MessageTextUtils.remarkOrNickname(userInfo, userInfo.getDetail()),
				R.drawable.button_niming_n_s, avatarView);
		nameView.setText(MessageTextUtils.displayNameOf(groupMember,userInfo));
		// Join time here comes from the contact's update time. A value of 0 or less hides the row,
		// so a contact whose update time is 0 shows no join line.
		if (userInfo.getUpdateTime() > 0) {
			joinTimeView.setVisibility(View.VISIBLE);
			joinTimeView.setText(String.format(
					AppUtils.getResString(R.string.group_entergrouptime),
					DateUtils.formatChineseDate(userInfo.getUpdateTime())));
		} else {
			joinTimeView.setVisibility(View.GONE);
		}

		// Phone and birthday rows are handled only when the contact has detail. Without it, their
		// visibility is left as the layout set it.
		if (userInfo.getDetail() != null) {
			phoneView.setVisibility(View.VISIBLE);
			birthdayView.setVisibility(View.VISIBLE);
			phoneView.setText(userInfo.getDetail().getMobile());
			birthdayView.setText(DateUtils.formatChineseDate(userInfo.getDetail().getBirthdayMillis()));
			// The birthday row is shown only when the birthday flag is non-zero and the detail
			// holds a birthday. This branch only ever makes the row visible.
			if (userInfo.getPublicBirthday() != 0) {//可见
				if(userInfo.getDetail().hasBirthday()){
					findViewById(R.id.group_user_info_birthday_layout).setVisibility(
							View.VISIBLE);
				}
			}
			// Both conditions are needed: a public flag with an empty number would show a call
			// button that onClick answers with the failure toast.
			if (userInfo.getPublicMobile() != 0 && !TextUtils.isEmpty(userInfo.getDetail().getMobile())) {
				findViewById(R.id.group_user_info_phone_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.group_user_info_call_button).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.group_user_info_phone_layout).setVisibility(
						View.GONE);
				findViewById(R.id.group_user_info_call_button).setVisibility(
						View.GONE);
			}

		}
		findViewById(R.id.group_user_info_im_button).setVisibility(View.VISIBLE);

		// INVISIBLE keeps the reminder setting's space in the layout, unlike the GONE used in
		// updateWorldUi.
		findViewById(R.id.group_user_remind_set).setVisibility(View.INVISIBLE);
	}

	protected void updateWorldUi() {
		Logger.d("JKL", "upWorldDataUI");
		if(!TextUtils.isEmpty(groupName)){
			titleView.setText(groupName);
		}
		ImageHelper.displayAvatar(avatarPath, R.drawable.button_niming_n_s,
				avatarView);
		
		if(!TextUtils.isEmpty(userName)){
			nameView.setText(userName);
		}else{
			nameView.setText(AppUtils.getLocalizedString(R.string.status_history_user_unknow));
		}
		
		if(joinTime>0){
			joinTimeView.setVisibility(View.VISIBLE);
			joinTimeView
					.setText(String.format(
							AppUtils.getResString(R.string.group_entergrouptime),
							DateUtils.formatChineseDate(joinTime)));
		}else{
			joinTimeView.setVisibility(View.GONE);
		}
		
		
		// World mode has no contact detail, so every phone, birthday, chat and reminder control is
		// removed from the layout.
		phoneView.setVisibility(View.GONE);
		birthdayView.setVisibility(View.GONE);
		findViewById(R.id.group_user_info_phone_layout).setVisibility(View.GONE);
		findViewById(R.id.group_user_info_call_button).setVisibility(View.GONE);
		findViewById(R.id.group_user_info_im_button).setVisibility(View.GONE);
		findViewById(R.id.group_user_remind_set).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_user_info_titile_back:
			finish();
			break;
		case R.id.userinfo_touxiang: {
			// The avatar from the extras wins and the contact's avatar is the fallback. With
			// neither, the tap does nothing.
			String path = avatarPath;
			if (TextUtils.isEmpty(path) && userInfo != null) {
				path = userInfo.getAvatar();
			}
			if (!TextUtils.isEmpty(path)) {
				PhotoViewActivity.start(this, path);
			}
		}
			break;

		case R.id.group_user_info_call:
			// A contact without detail makes the tap do nothing, while detail with an empty number
			// shows the failure toast.
			if (userInfo != null && userInfo.getDetail() != null) {
				String phone = userInfo.getDetail().getMobile();
				if (!TextUtils.isEmpty(phone)) {
					// On Android, ACTION_CALL dials at once instead of opening the dialer, and it
					// needs the CALL_PHONE permission.
					Intent callPhoneIntent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phone));
					startActivity(callPhoneIntent);
				}else {
					ToastUtils.show(R.string.user_call_failed);
				}
			}
			break;
		case R.id.group_user_info_im:
			ChatListActivity.startChat(this, 2,userId,groupId);
			break;
		case R.id.group_user_info_weichuang:
			// userName is null when the page was opened through start, so the feed screen gets no
			// name.
			FeedUserFlowActivity.start(this, groupId, userId,userName);
			break;
		default:
			break;
		}
	}
}
