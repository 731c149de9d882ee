/*
 * Form for joining a group: the user picks an avatar, edits the display name, chooses whether to
 * share birthday and phone, may add a message, and submits. The launchers differ only in extras:
 * startWithType sets type 2, the others leave type at 1, and only startForApply sets key_isapply.
 * Type 1 creates an InviteHelper and type 2 a WechatInviteController, and submit goes to that
 * presenter. The exception is type 1 with isApply, which sends a group profile update and closes
 * at once. Acks for code 8193 and invite results are each posted to the UI thread through their
 * own runnable, and onDestroy releases the presenter and the listener.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.sender.UidListSender;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.feed.InviteHelper;
import com.obdarex.qinjian.feed.WechatInviteController;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CheckBoxView;

import java.util.ArrayList;

/**
 * 编辑加群信息界面
 * 
 */
public class UserInfoConfirmActivity extends QinJianBaseActivity implements View.OnClickListener,
		InviteHelper.InviteCallback, WechatInviteController.InviteCallback {
	TextView usernameView;
	ImageView avatarView;
	ImageView editIcon;
	TextView birthdayView;
	TextView phoneView;
	EditText usernameEdit;
	TextView joinTimeView;
	/**
	 * Read by the name edit click and by submit; this class's own methods never assign it.
	 */
	String username;
	/**
	 * Set only by the picture result; submit refuses to go on while it is null or empty.
	 */
	String avatarPath;
	private EditText contentEdit;
	private long groupId;
	private long userId;
	private InviteHelper applyPresenter;
	private WechatInviteController joinPresenter;
	CheckBoxView birthdayCheck;
	private CheckBoxView phoneCheck;
	private String groupName;
	private TextView confirmButton;
	/**
	 * A nonzero value shows the message box for type 1. It is 0 when the extra is absent, as with
	 * startWithType.
	 */
	int groupVerify;
	boolean isApply;
	
	/**
	 * 1 unless launched through startWithType, which sets 2.
	 */
	private int type = 1;

	public static void startWithType(Context context, long gid, long uid, String name) {
		Intent intent = new Intent(context, UserInfoConfirmActivity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_uid", uid);
		intent.putExtra("key_name", name);
		// No verify or isApply extra, so they read as 0 and false; type 2 shows the message box
		// regardless.
		intent.putExtra("key_type", 2);
		context.startActivity(intent);
	}

	public static void startWithVerify(Context context, long gid, long uid, String name, int verify) {
		Intent intent = new Intent(context, UserInfoConfirmActivity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_uid", uid);
		intent.putExtra("key_name", name);
		// Sets no key_type, so the form runs as type 1 with isApply false and goes through
		// InviteHelper.
		intent.putExtra("key_group_vetify", verify);
		context.startActivity(intent);
	}

	public static void startForApply(Context context, long gid, long uid, String name, int verify, boolean isApply) {
		Intent intent = new Intent(context, UserInfoConfirmActivity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_uid", uid);
		intent.putExtra("key_name", name);
		intent.putExtra("key_group_vetify", verify);
		// Also type 1; with isApply true, submit sends a profile update instead of an invite.
		intent.putExtra("key_isapply", isApply);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extras are read before initViews because updateMessageBox and the presenter choice
		// depend on type and groupVerify.
		groupId = getIntent().getLongExtra("key_gid", 0);
		userId = getIntent().getLongExtra("key_uid", 0);
		groupName = getIntent().getStringExtra("key_name");
		groupVerify = getIntent().getIntExtra("key_group_vetify", 0);
		isApply = getIntent().getBooleanExtra("key_isapply", false);
		type = getIntent().getIntExtra("key_type", 1);
		setContentView(R.layout.activity_userinfoconfirm);
		initViews();
	}
	
	@SuppressLint("CutPasteId") 
	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.userinfoconfirm_touxiang);
		avatarView.setOnClickListener(this);
		findViewById(R.id.userinfoconfirm_camera).setOnClickListener(this);
		findViewById(R.id.userinfoconfirm_close).setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.userinfoconfirm_confirm);
		confirmButton.setOnClickListener(this);
		confirmButton.setText(R.string.world_feedflow_groupstatus_notin);
		((TextView)findViewById(R.id.userinfoconfirm_groupname)).setText(groupName);
		usernameView = (TextView) findViewById(R.id.userinfoconfirm_username);
		usernameView.setOnClickListener(this);
		editIcon = (ImageView) findViewById(R.id.userinfoconfirm_xie);
		editIcon.setOnClickListener(this);
		birthdayCheck = (CheckBoxView) findViewById(R.id.userinfosetting_birthdaycheck);
		phoneCheck = (CheckBoxView) findViewById(R.id.userinfosetting_phonecheck);
		contentEdit = (EditText) findViewById(R.id.userinfoconfirm_content);
		phoneView = (TextView) findViewById(R.id.userinfosetting_phone);
		birthdayView = (TextView) findViewById(R.id.userinfosetting_birthday);
		joinTimeView = (TextView) findViewById(R.id.userinfoconfirm_jointime);
		// INVISIBLE hides the join time but keeps its space in the layout, unlike GONE.
		joinTimeView.setVisibility(View.INVISIBLE);
		usernameEdit = (EditText) findViewById(R.id.userinfoconfirm_username_edit);
		usernameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		usernameEdit.setOnFocusChangeListener(new UserInfoConfirmFocusListener(this));
		usernameEdit.addTextChangedListener(new UserInfoConfirmTextWatcher(this));
		usernameEdit.setOnKeyListener(new UserInfoConfirmKeyListener(this));
		updateMessageBox();

		// Registered before the request so the reply can reach onAck; onDestroy unregisters the
		// same code.
		SessionManager.getInstance().getProcessor().registerListener(8193, this);
		UidListSender.sendSingleUidRequest(SessionManager.getInstance().getUid());
		// Only the presenter for this type is created. The other stays null, which is why
		// onDestroy checks both.
		if (type == 1) {
			applyPresenter = new InviteHelper(this);
		} else {
			joinPresenter = new WechatInviteController(this);
		}
	}

	private void updateMessageBox() {
		// Type 2 always shows the box. Type 1 shows it only when groupVerify is nonzero; for
		// example, verify 0 hides it while keeping its space.
		if (type == 2) {
			contentEdit.setVisibility(View.VISIBLE);
		} else {
			if (groupVerify != 0) {
				contentEdit.setVisibility(View.VISIBLE);
			} else {
				contentEdit.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 comes from the avatar and camera clicks.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<JyPhoto> pathList = data.getParcelableArrayListExtra("key_avatarpath");
			if (pathList != null && !pathList.isEmpty()) {
				DisplayOptions imageOptions = new DisplayOptions();
				// Takes the last photo in the list; with a single pick that is index 0.
				avatarPath = pathList.get(pathList.size() - 1).getLargePicture();
				ImageDisplayHelper.displayImage(avatarPath, avatarView, imageOptions);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfoconfirm_touxiang:
		case R.id.userinfoconfirm_camera:
			PictureActivity.startPick(UserInfoConfirmActivity.this, 2, 1);
			break;
		case R.id.userinfoconfirm_close:
			finish();
			break;
		case R.id.userinfoconfirm_username:
		case R.id.userinfoconfirm_xie:
			// Swaps the name label and pencil for the edit field prefilled with username. Focus
			// and cursor-at-end are set only when there is a name, while the keyboard is toggled
			// either way.
			usernameEdit.setText(username);
			usernameEdit.setVisibility(View.VISIBLE);
			if (username != null) {
				usernameEdit.requestFocus();
				usernameEdit.setSelection(username.length());
			}
			AppUtils.toggleKeyboard();
			editIcon.setVisibility(View.GONE);
			usernameView.setVisibility(View.GONE);
			break;
		case R.id.userinfoconfirm_confirm:
			submit();
			break;
		default:
			break;
		}
	}
	
	final void submit() {
		// The avatar is the only required field; name, checks and message are sent as they are.
		if (avatarPath == null || TextUtils.isEmpty(avatarPath)) {
			ToastUtils.show(R.string.userinfoconfirm_avatar_empty);
			return;
		}
		if (type == 1) {
			if (isApply) {
				// Checked boxes map to 1 and unchecked to 0. The update is sent and the screen
				// closes without showing loading or waiting for a reply.
				GroupCommands.requestGroupProfileUpdate(groupId,
						birthdayCheck.isChecked() ? 1 : 0, phoneCheck.isChecked() ? 1 : 0,
						username, avatarPath, 1,
						contentEdit.getText().toString());
				this.finish();
			}else {
				showLoading();
				// showLoading comes first; the outcome returns through one of the invite callbacks
				// below.
				applyPresenter.invite(groupId, userId, username, birthdayCheck.isChecked() ? 1 : 0,
						phoneCheck.isChecked() ? 1 : 0, 1, 1, avatarPath, contentEdit.getText().toString());
			}
			
		} else {
			showLoading();
			// Same arguments as the InviteHelper call, sent to the type 2 presenter instead.
			joinPresenter.setInviteInfo(groupId, userId, username, birthdayCheck.isChecked() ? 1 : 0,
					phoneCheck.isChecked() ? 1 : 0, 1, 1, avatarPath, contentEdit.getText().toString());
		}
		
	}

	@Override
	public void onAck(ResponseEntity packet) {
		// super handles the ack first, then the view update is posted to the UI thread.
		super.onAck(packet);
		runOnUiThread(new UserInfoConfirmLoadRunnable(this, packet));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (applyPresenter != null) {
			applyPresenter.release();
		}
		if (joinPresenter != null) {
			joinPresenter.release();
		}
		// Undoes the registration for code 8193 made in initViews.
		SessionManager.getInstance().getProcessor().unregisterListener(8193, this);
	}

	@Override
	public void onInviteResult(boolean success, String msg, int code) {
		// The runnable takes success, code and message in that order, which differs from this
		// method's parameter order.
		runOnUiThread(new UserInfoConfirmResultRunnable(this, success, code, msg));
	}

	@Override
	public void onInviteResult2(boolean success, String msg, int code) {
		// Same hand-off as onInviteResult, but through UserInfoConfirmJoinRunnable.
		runOnUiThread(new UserInfoConfirmJoinRunnable(this, success, code, msg));
	}
}
