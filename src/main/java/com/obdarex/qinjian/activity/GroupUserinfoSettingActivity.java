/*
 * Group settings screen where the user opens editors for their name and avatar in one group and
 * switches their phone and birthday visibility. Tapping a visibility row sends a group-setting
 * request at once, carrying the value opposite to the current check. Name and avatar edits come
 * back through onActivityResult and are handed to tasks posted with runOnUiThread. The DataCache
 * listener is added only at the end of initViews, after every layout is found and configured, and
 * it is removed in onDestroy. Server replies arrive through onAck and are passed to a task on the
 * UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.HttpEntityResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LeftTextRightAvatarImageLayout;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * 设置昵称和头像
 * 
 */
public class GroupUserinfoSettingActivity extends QinJianBaseActivity
		implements View.OnClickListener {

	private TitleLayout titleBar;

	LeftTextRightAvatarImageLayout avatarLayout;
	LeftTextRightTextImageLayout nicknameLayout;
	LeftTwoTextRightCheckLayout birthdayLayout;
	LeftTwoTextRightCheckLayout phoneLayout;

	long groupId;

	String avatarPath;
	/**
	 * The current name handed to UpdateNameActivity as its starting text.
	 */
	String nickname;

	private NoopGroupDataListener dataListener = new GroupUserinfoSettingCallback(
			this);

	public static void start(Context context, long groupId) {
		Intent intent = new Intent(context, GroupUserinfoSettingActivity.class);
		intent.putExtra("key_gid", groupId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfosetting);
		// A missing group id reads as 0. This id is used for every request and to select the
		// DataCache instance.
		groupId = getIntent().getLongExtra("key_gid", 0L);
		initViews();
	}

	@Override
	protected void initPushCodes() {

		pushCodes.add(4105);
	}

	private void initViews() {
		titleBar = (TitleLayout) findViewById(R.id.titlebar);

		titleBar.setLeftImage(R.drawable.button_back_n_m,
				new GroupUserinfoFinishListener(this));

		titleBar.setMiddleTextSimple(getResources().getString(R.string.userinfosetting_title),
				0, null);
		titleBar.setRightVisible(false);
		
		avatarLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.userinfosetting_touxiang_layout);
		avatarLayout.setBackgroundResource(R.color.g9);
		avatarLayout.setLeftText(getString(R.string.userinfosetting_touxiang));
		avatarLayout.setOnClickListener(this);

		nicknameLayout = (LeftTextRightTextImageLayout) findViewById(R.id.userinfosetting_nickname_layout);
		nicknameLayout.setBackgroundResource(R.color.g9);
		nicknameLayout.setLeftText(getString(R.string.userinfosetting_nickname));
		nicknameLayout.setOnClickListener(this);

		birthdayLayout = (LeftTwoTextRightCheckLayout) findViewById(R.id.userinfosetting_birthday_layout);
		birthdayLayout.setBackgroundResource(R.color.g9);
		birthdayLayout.setLeftText(getString(R.string.userinfosetting_birthday));
		birthdayLayout.setOnClickListener(this);
		birthdayLayout.getRightCheck().setOnClickListener(
				new GroupUserinfoEditListener(this));

		phoneLayout = (LeftTwoTextRightCheckLayout) findViewById(R.id.userinfosetting_phone_layout);
		phoneLayout.setBackgroundResource(R.color.g9);
		phoneLayout.setLeftText(getString(R.string.userinfosetting_phone));
		phoneLayout.setOnClickListener(this);
		phoneLayout.getRightCheck().setOnClickListener(
				new GroupUserinfoDismissListener(this));

		DataCache.getInstance(groupId).addListener(dataListener, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 matches UpdateNameActivity.start and 2 matches PictureActivity.startPick
		// in onClick. Other codes and cancelled results are ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			runOnUiThread(new GroupNicknameUpdateTask(this, data));
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			runOnUiThread(new GroupAvatarUpdateTask(this, data));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataCache.getInstance(groupId).removeListener(dataListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfosetting_touxiang_layout:
			PictureActivity.startPick(this, 2, 1);
			break;
		case R.id.userinfosetting_nickname_layout:
			UpdateNameActivity.start(this, 1, nickname,
					AppUtils.getLocalizedString(R.string.settings_group_username));
			break;
		case R.id.userinfosetting_birthday_layout:
			toggleBirthdayVisibility();
			break;
		case R.id.userinfosetting_phone_layout:
			togglePhoneVisibility();
			break;
		default:
		}
	}

	@Override
	public void onAck(ResponseEntity msg) {
		runOnUiThread(new GroupUserinfoUpdateFailureTask(this, msg));
	}

	final void togglePhoneVisibility() {
		HttpEntityResponse request = new HttpEntityResponse();
		GroupSettingInfo setting = new GroupSettingInfo();
		setting.setGid(groupId);
		setting.setType(10);
		// The sent value is the inverse of the current check: checked sends 0, unchecked sends 1.
		// Type 10 is phone visibility, and this method does not flip the check itself.
		setting.setPublicMobile(phoneLayout.getRightCheck().isChecked() ? 0 : 1);
		request.setHttpEntity(setting);
		SessionManager.getInstance().getProcessor().send(request);
	}

	final void toggleBirthdayVisibility() {
		HttpEntityResponse request = new HttpEntityResponse();
		GroupSettingInfo setting = new GroupSettingInfo();
		setting.setGid(groupId);
		setting.setType(9);
		// The same inversion for the birthday, sent as type 9.
		setting.setPublicBirthday(birthdayLayout.getRightCheck().isChecked() ? 0 : 1);
		request.setHttpEntity(setting);
		SessionManager.getInstance().getProcessor().send(request);
	}
}
