/*
 * Lets the user review and change their display name and avatar, and in a group also the
 * visibility of their phone and birthday. With a group id it listens on the group's DataCache.
 * Without one (id 0) it sends a single-user request instead, and the privacy section is hidden.
 * handleGroupUserQuery records the original name and avatar the first time the user's entry
 * arrives. Edits then go to nameEdit and newAvatarPath, and submitChanges sends what changed.
 * Replies come through onAck, and the handle methods count them down with pendingCount and
 * unresolvedCount to decide when to drop the loading dialog and when to close.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.ChunkRequest;
import com.obdarex.core.process.event.HttpEntityResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ResultCountPacket;
import com.obdarex.core.process.event.ServerInfoPacket;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.core.process.httpentity.UserProfile;
import com.obdarex.core.process.sender.UidListSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CheckBoxView;

import java.util.ArrayList;

/**
 * 设置昵称和头像
 * 
 */
public class GroupUserInfoConfirmActivity extends QinJianBaseActivity implements
		View.OnClickListener {
	ImageView avatarView;
	//群名称
	TextView groupNameView;
	TextView usernameView;
	EditText nameEdit;

	ImageView editIcon;

	CheckBoxView birthdayCheck;
	CheckBoxView phoneCheck;

	TextView birthdayView;
	TextView phoneView;

	TextView joinTimeView;

	long userId;
	private long groupId;
	/**
	 * True when the group id extra is missing or 0. It switches every name and avatar send between
	 * group-setting requests and profile packets.
	 */
	private boolean noGroup;

	private ContactInfo groupUser;
	private NoopGroupDataListener dataListener = new GroupUserInfoConfirmListener(
			this);

	/**
	 * These stay null until handleGroupUserQuery first receives the user's entry. While they are
	 * null, submitNickname and submitAvatar send nothing.
	 */
	String originalName;
	String originalAvatar;
	/**
	 * The avatar that will be submitted. It is set to the original on load and replaced by the
	 * last picked photo.
	 */
	String newAvatarPath;
	/**
	 * Compared with the checkboxes in sendSettingChanges. Only a difference causes a request.
	 */
	boolean originalPhoneVisible;
	boolean originalBirthdayVisible;

	/**
	 * pendingCount counts submitted name and avatar requests still awaiting a reply, and
	 * unresolvedCount counts those not yet confirmed successful. The loading dialog closes when
	 * the first reaches 0, and the activity closes when the second does.
	 */
	private int pendingCount;
	private int unresolvedCount;

	public static void start(Context context, long groupId, long userId) {
		Intent intent = new Intent(context, GroupUserInfoConfirmActivity.class);
		intent.putExtra("key_gid", groupId);
		intent.putExtra("key_uid", userId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing group id reads as 0, which selects the no-group mode before the views are set
		// up, because initViews and loadData both read noGroup.
		groupId = getIntent().getLongExtra("key_gid", 0L);
		userId = getIntent().getLongExtra("key_uid", 0L);
		if(groupId == 0L) {
			noGroup = true;
		}
		setContentView(R.layout.activity_groupuserinfoconfirm);
		initViews();
		loadData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void loadData() {

		if(noGroup) {
			UidListSender.sendSingleUidRequest(userId);
		}else {
			DataCache.getInstance(groupId).addListener(dataListener, true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs in both modes, so with no group it addresses the DataCache instance for id 0.
		DataCache.getInstance(groupId).removeListener(dataListener);

	}
	
	@SuppressLint("CutPasteId")
	private void initViews() {

		avatarView = (ImageView) findViewById(R.id.userinfoconfirm_touxiang);
		avatarView.setOnClickListener(this);

		findViewById(R.id.userinfoconfirm_close).setOnClickListener(this);
		findViewById(R.id.userinfoconfirm_camera).setOnClickListener(this);
		findViewById(R.id.userinfoconfirm_confirm).setOnClickListener(this);
		if(noGroup) {
			findViewById(R.id.userinfoconfirm_yinsilayout).setVisibility(View.INVISIBLE);
		}else {
			findViewById(R.id.userinfoconfirm_yinsilayout).setVisibility(View.VISIBLE);
		}
		groupNameView = (TextView) findViewById(R.id.userinfoconfirm_groupname);
		groupNameView.setVisibility(View.INVISIBLE);
		usernameView = (TextView) findViewById(R.id.userinfoconfirm_username);
		usernameView.setOnClickListener(this);
		editIcon = (ImageView) findViewById(R.id.userinfoconfirm_xie);
		editIcon.setOnClickListener(this);
		birthdayCheck = (CheckBoxView) findViewById(R.id.userinfosetting_birthdaycheck);
		phoneCheck = (CheckBoxView) findViewById(R.id.userinfosetting_phonecheck);
		phoneView = (TextView) findViewById(R.id.userinfosetting_phone);
		birthdayView = (TextView) findViewById(R.id.userinfosetting_birthday);
		joinTimeView = (TextView) findViewById(R.id.userinfoconfirm_jointime);
		joinTimeView.setVisibility(View.INVISIBLE);
		nameEdit = (EditText) findViewById(R.id.userinfoconfirm_username_edit);
		// The text is read only when submitChanges calls submitNickname, so typed edits are not
		// sent until the confirm button is tapped.
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameEdit.setOnKeyListener(new GroupUserInfoConfirmKeyListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the one passed to PictureActivity.startPick in onClick. Only the last
		// photo in the returned list is used: with three picked, the third becomes newAvatarPath.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			ArrayList<JyPhoto> jyPhotos = data
					.getParcelableArrayListExtra("key_avatarpath");
			if (jyPhotos != null && !jyPhotos.isEmpty()) {
				DisplayOptions options = new DisplayOptions();
				newAvatarPath = jyPhotos.get(jyPhotos.size() - 1).getLargePicture();
				ImageDisplayHelper.displayImage(newAvatarPath, avatarView,
						options);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfoconfirm_close:
			finish();
			break;
		case R.id.userinfoconfirm_touxiang:
		case R.id.userinfoconfirm_camera:
			PictureActivity.startPick(this, 2, 1);
			break;
		case R.id.userinfoconfirm_username:
		case R.id.userinfoconfirm_xie:
			// Swaps the name label for the edit field, refilled with the original name and the
			// caret at its end, so earlier unsaved typing is discarded.
			nameEdit.setText(originalName);
			nameEdit.setVisibility(View.VISIBLE);
			if(originalName != null) {
				nameEdit.setSelection(originalName.length());
				nameEdit.requestFocus();
			}
			AppUtils.toggleKeyboard();
			editIcon.setVisibility(View.GONE);
			usernameView.setVisibility(View.GONE);
			break;
		case R.id.userinfoconfirm_confirm:
			submitChanges();
			break;
		default:
			break;
		}
	}

	private void submitChanges() {
		// Counters are reset on each tap. Visibility changes are sent but not counted, so they
		// never keep the loading dialog up. If the name and avatar both changed, the counts are 2
		// and 2. If the avatar then fails and the name succeeds, pendingCount reaches 0 and the
		// dialog closes, but unresolvedCount stays 1, so the page stays open with the failure
		// toast. With nothing changed, the activity finishes at once.
		pendingCount = 0;
		unresolvedCount = 0;
		sendSettingChanges();
		boolean nicknameChanged = submitNickname();
		boolean avatarChanged = submitAvatar();
		if (nicknameChanged) {
			pendingCount++;
			unresolvedCount++;
		}
		if (avatarChanged) {
			pendingCount++;
			unresolvedCount++;
		}
		if (pendingCount > 0) {
			showLoading();
		} else {
			finish();
		}
	}

	private void sendSettingChanges() {
		// Type 10 carries phone visibility and type 9 carries birthday visibility, each sent as 1
		// when checked and 0 when unchecked.
		if (originalPhoneVisible != phoneCheck.isChecked()) {
			HttpEntityResponse request = new HttpEntityResponse();
			GroupSettingInfo setting = new GroupSettingInfo();
			setting.setGid(groupId);
			setting.setType(10);
			setting.setPublicMobile(phoneCheck.isChecked() ? 1 : 0);
			request.setHttpEntity(setting);
			SessionManager.getInstance().getProcessor().send(request);
		}
		if (originalBirthdayVisible != birthdayCheck.isChecked()) {
			HttpEntityResponse request = new HttpEntityResponse();
			GroupSettingInfo setting = new GroupSettingInfo();
			setting.setGid(groupId);
			setting.setType(9);
			setting.setPublicBirthday(birthdayCheck.isChecked() ? 1 : 0);
			request.setHttpEntity(setting);
			SessionManager.getInstance().getProcessor().send(request);
		}
	}

	@Override
	protected void initPushCodes() {
		pushCodes.add(4105);
		pushCodes.add(8193);
		pushCodes.add(8201);
	}

	/**
	 * @return If it has performed any update
	 */
	private boolean submitAvatar() {
		boolean result = false;
		// Nothing is sent before handleGroupUserQuery has set originalAvatar. Without a group, the
		// avatar is resent even if unchanged; in a group, it is sent only when the path differs.
		if (newAvatarPath != null && originalAvatar != null) {
			if(noGroup) {
				sendAvatarSetting();
			}else {
				if (newAvatarPath.equals(originalAvatar)) {
					return false;
				}
				sendAvatarUpdate();
			}
			result = true;
		}
		return result;
	}

	private void sendAvatarUpdate() {
		HttpEntityResponse request = new HttpEntityResponse();
		GroupSettingInfo setting = new GroupSettingInfo();
		setting.setGid(groupId);
		// Both the avatar and its key are set to the same path. handleSetDataResult counts type 13
		// as the avatar reply.
		setting.setType(13);
		setting.setUserAvatar(newAvatarPath);
		setting.setUserAvatarKey(newAvatarPath);
		setting.setUserAvatarType(1);
		request.setHttpEntity(setting);
		SessionManager.getInstance().getProcessor().send(request);
	}

	private void sendAvatarSetting() {
		ResultCountPacket request = new ResultCountPacket();
		UserProfile profile = new UserProfile();
		profile.setUid(SessionManager.getInstance().getUid());
		profile.setWorldAvatar(newAvatarPath);
		request.setResult(profile);
		// Count 22 is the value handleUpdateResult matches as the index of the avatar reply.
		request.setCount(22);
		SessionManager.getInstance().getProcessor().send(request);
	}

	/**
	 * @return If it has performed any update
	 */
	private boolean submitNickname() {
		String name = nameEdit.getText().toString();
		// A blank or whitespace-only entry falls back to the hint, which handleGroupUserQuery sets
		// to the user's name, so typing only spaces submits that name.
		if (TextUtils.isEmpty(name.trim())) {
			name = nameEdit.getHint().toString();
		}

		boolean result = false;
		// In a group, the name is sent only when it differs from originalName. Without a group, it
		// is sent whenever originalName is known.
		if (originalName != null) {
			if(noGroup) {
				sendNicknameUpdate(name);
			}else {
				if (originalName.equals(name)) {
					return false;
				}
				sendNickname(name);
			}
			result = true;
		}
		return result;
	}

	private void sendNickname(String name) {
		HttpEntityResponse request = new HttpEntityResponse();
		GroupSettingInfo setting = new GroupSettingInfo();
		setting.setGid(groupId);
		// handleSetDataResult counts type 4 as the nickname reply.
		setting.setType(4);
		setting.setNickname(name);
		request.setHttpEntity(setting);
		SessionManager.getInstance().getProcessor().send(request);
	}

	private void sendNicknameUpdate(String name) {
		ResultCountPacket request = new ResultCountPacket();
		UserProfile profile = new UserProfile();
		profile.setUid(SessionManager.getInstance().getUid());
		profile.setWorldName(name);
		request.setResult(profile);
		// Count 20 is matched as the nickname index in handleUpdateResult.
		request.setCount(20);
		SessionManager.getInstance().getProcessor().send(request);
	}

	@Override
	public void onAck(ResponseEntity response) {
		// runOnUiThread runs the work on the UI thread, at once if already there. The handlers
		// below change views and the counters.
		runOnUiThread(new GroupUserInfoConfirmEventRunnable(this, response));
	}

	void handleUpdateResult(ResponseEntity response) {
		// Replies to the profile packets: index 22 is the avatar and 20 the nickname, and a result
		// code of 0 means success. Any other index changes no counter but still reaches the checks
		// below.
		ChunkRequest packet = (ChunkRequest) response;
		if (packet.getIndex() == 22) {
			pendingCount--;
			if (packet.getResultCode() != 0) {
				ToastUtils.show(R.string.groupuserinfo_setting_avatar_failed);
			} else {
				unresolvedCount--;
			}
		} else if (packet.getIndex() == 20) {
			pendingCount--;
			if (packet.getResultCode() != 0) {
				ToastUtils.show(R.string.groupuserinfo_setting_nickname_failed);
			} else {
				unresolvedCount--;
			}
		}
		// Dismissing and closing are separate. A failure ends the wait but keeps the page open, so
		// the user can submit again.
		if(pendingCount <= 0) {
			dismissLoadingDialog();
		}
		if(unresolvedCount <= 0) {
			finish();
		}
	}

	final void handleGroupUserQuery(ResponseEntity response) {
		AlbumMapRequest req = (AlbumMapRequest) response;
		if (req.getResultCode() == 0) {
			// The entry for this user in the returned contact map. A non-zero result or a missing
			// entry leaves the page unchanged.
			groupUser = req.getContactMap().get(userId);
			if (groupUser != null) {
				// The originals are filled only from the first reply, so later replies do not
				// overwrite what the user has typed or picked.
				if (originalName == null) {
					originalName = MessageTextUtils.groupDisplayName(groupUser);
					usernameView.setText(originalName);
					nameEdit.setText(originalName);
				}
				if (originalAvatar == null) {
					originalAvatar = MessageTextUtils.fullGroupName(groupUser);
					// Starting newAvatarPath at the original means submitAvatar finds no change in
					// a group until a new photo is picked.
					newAvatarPath = originalAvatar;
					ImageHelper.displayAvatar(originalAvatar, R.drawable.button_niming_n_s,
							avatarView);
				}

				// The hint is refreshed on every reply and is the fallback name used by
				// submitNickname.
				nameEdit.setHint(groupUser.getName());
				groupNameView.setVisibility(View.INVISIBLE);
				joinTimeView.setVisibility(View.INVISIBLE);
			}
		}
	}

	void handleSetDataResult(ResponseEntity response) {
		ServerInfoPacket packet = (ServerInfoPacket) response;
		// Replies to group settings: type 4 is the nickname and type 13 the avatar. Any other type
		// changes no counter but still reaches the checks below.
		switch (packet.getInfo().getType()) {
		case 4:
			pendingCount--;
			if (packet.getResultCode() != 0) {
				ToastUtils.show(R.string.groupuserinfo_setting_nickname_failed);
			} else {
				unresolvedCount--;
			}
			break;
		case 13:
			pendingCount--;
			if (packet.getResultCode() != 0) {
				ToastUtils.show(R.string.groupuserinfo_setting_avatar_failed);
			} else {
				unresolvedCount--;
			}
			break;
		}
		if(pendingCount <= 0) {
			dismissLoadingDialog();
		}
		if(unresolvedCount <= 0) {
			finish();
		}
	}
}
