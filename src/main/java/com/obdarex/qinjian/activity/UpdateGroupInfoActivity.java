/*
 * Shows a group's settings screen with three rows (cover image, name and description), each
 * opening another screen for a result. onActivityResult turns each returned value into a
 * GroupSettingInfo with its own type code (2 for the cover, 7 for the name, 15 for the
 * description), wraps it in an HttpEntityResponse and sends it through the session processor while
 * a loading dialog is shown. ServerInfoPacket acks are handed to UpdateGroupInfoFinishRunnable on
 * the UI thread. A listener is added to the per-group DataCache in onCreate and removed in
 * onDestroy, both keyed by the group id read from the launching intent.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.HttpEntityResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ServerInfoPacket;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.BitmapDecoder;
import com.obdarex.qinjian.views.LeftTextRightAvatarImageLayout;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;

public class UpdateGroupInfoActivity extends QinJianBaseActivity implements View.OnClickListener{
	protected String groupDescription;

	/**
	 * Starts the screen with plain startActivity, so nothing is returned to the caller; the id
	 * travels under "key_gid".
	 */
	public static void start(Context context, long gid) {
		Intent intent = new Intent(context, UpdateGroupInfoActivity.class);
		intent.putExtra("key_gid", gid);
		context.startActivity(intent);
	}

	private TitleLayout titleLayout;
	private long groupId;
	LeftTextRightAvatarImageLayout avatarLayout;
	LeftTextRightTextImageLayout nameLayout,descLayout;
	String groupName;
	Group groupEntity;

	/**
	 * Built once at field initialisation; the same instance must reach both addListener and
	 * removeListener, so it should not be reassigned.
	 */
	private NoopGroupDataListener groupListener = new GroupInfoCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updategroupinfo);
		// Must run before registerListener, because DataCache.getInstance is keyed by groupId.
		readIntentData();
		initViews();
		registerListener();
	}

	private void readIntentData(){
		// Falls back to -1 when the extra is absent, and that value is then passed unchanged to
		// DataCache and to every request.
		groupId=getIntent().getLongExtra("key_gid", -1);
	}

	private void initViews(){
		initTitleBar();
		initAvatarItem();
		initNameItem();
		initDescItem();
	}
	private void initDescItem() {
		descLayout=(LeftTextRightTextImageLayout)findViewById(R.id.updategroup_desc);
		descLayout.setLeftText("群简介");
		descLayout.setRootClickListener(this);
		descLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
	}


	private void initTitleBar() {
		titleLayout=(TitleLayout)findViewById(R.id.titlebar);
		titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new UpdateGroupInfoClickListener(this));
		titleLayout.setMiddleTextSimple(AppUtils.getLocalizedString(R.string.groupsetting_groupinfosetting), 0, null);
	}

	private void initAvatarItem() {
		avatarLayout=(LeftTextRightAvatarImageLayout)findViewById(R.id.updategroup_avatar);
		avatarLayout.setLeftText("群封面");
		avatarLayout.setRootClickListener(this);
		avatarLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
	}

	private void initNameItem() {
		nameLayout=(LeftTextRightTextImageLayout)findViewById(R.id.updategroup_name);
		nameLayout.setLeftText("群名称");
		nameLayout.setRootClickListener(this);
		nameLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
	}

	private void registerListener() {
		DataCache.getInstance(groupId).addListener(groupListener,false);
	}

	@Override
	protected void initPushCodes() {
		pushCodes.add(4105);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Looks up the cache with the same groupId used in registerListener, since groupId is only
		// assigned in readIntentData.
		DataCache.getInstance(groupId).removeListener(groupListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.updategroup_avatar:
				// Only the first three entries of the returned array are used, as the last three
				// arguments of startClip.
				int[] avatarSize= BitmapDecoder.getPhotoSize();
				// Request code 2 here must match the cover branch in onActivityResult.
				PictureActivity.startClip(this, 2, 1, false, avatarSize[0], avatarSize[1],avatarSize[2]);
				break;
			case R.id.updategroup_name:
				// Request code 1 matches the name branch; the current groupName field is passed as
				// the prefilled text.
				UpdateNameActivity.start(this, 1, groupName, AppUtils.getLocalizedString(R.string.settings_group_name));
				break;
			case R.id.updategroup_desc:
				// Request code 5050 matches the description branch; the text now shown on the
				// right of the description row is the starting text.
				CrareGroupProfileActivity.start(this,5050,descLayout.getRightText().getText().toString(),false);
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch also requires RESULT_OK, so a cancelled child screen sends nothing and
		// shows no loading dialog.
		if(requestCode==2&&resultCode==RESULT_OK){
			ArrayList<JyPhoto> photoList=data.getParcelableArrayListExtra("key_avatarpath");
			if(photoList!=null&&!photoList.isEmpty()){
				startLoading();
				// Only the first returned photo is used, and its large picture path is sent as
				// both the avatar and the avatar key.
				String path=photoList.get(0).getLargePicture();
				HttpEntityResponse httpResponse = new HttpEntityResponse();
				GroupSettingInfo forgotInfo = new GroupSettingInfo();
				forgotInfo.setGid(groupId);
				forgotInfo.setType(2);
				forgotInfo.setAvatarType(1);
				forgotInfo.setAvatar(path);
				forgotInfo.setAvatarKey(path);
				httpResponse.setHttpEntity(forgotInfo);
				SessionManager.getInstance().getProcessor().send(httpResponse);
			}
		}else if(requestCode==1&&resultCode==RESULT_OK){
			// groupName is overwritten before the emptiness check, so an empty result still
			// replaces the stored value even though no request is sent.
			groupName=data.getStringExtra("key_name");
			if(!TextUtils.isEmpty(groupName)){
				startLoading();
				HttpEntityResponse httpResponse = new HttpEntityResponse();
				GroupSettingInfo forgotInfo = new GroupSettingInfo();
				forgotInfo.setGid(groupId);
				forgotInfo.setType(7);
				forgotInfo.setName(groupName);
				httpResponse.setHttpEntity(forgotInfo);
				SessionManager.getInstance().getProcessor().send(httpResponse);
			}
		}else if(requestCode==5050&&resultCode==RESULT_OK){
			// This branch has no emptiness check, so an empty or absent description is still sent.
			String description=data.getStringExtra("key_name");
			startLoading();
			HttpEntityResponse httpResponse = new HttpEntityResponse();
			GroupSettingInfo forgotInfo = new GroupSettingInfo();
			forgotInfo.setGid(groupId);
			forgotInfo.setType(15);
			forgotInfo.setDescription(description);
			httpResponse.setHttpEntity(forgotInfo);
			SessionManager.getInstance().getProcessor().send(httpResponse);
		}
	}
	@Override
	public void onAck(ResponseEntity ack) {
		// Other ack types are ignored; the finish step is posted through runOnUiThread so it works
		// with views on the UI thread.
		if(ack instanceof ServerInfoPacket){
			runOnUiThread(new UpdateGroupInfoFinishRunnable(this,ack));
		}
	}
	private void startLoading(){
		showLoadingDialog(false);
	}
}
