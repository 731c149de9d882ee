/*
 * Group settings screen for the group id passed in the "key_gid" extra: a horizontal strip of
 * member avatars, rows for personal info, nickname display, feed and chat notices, group info
 * editing, QR code, profile, audit mode, letting others join, appointing, reporting and exiting.
 * onCreate builds the rows and subscribes to the group's DataCache. Group and member changes come
 * back through callbacks that run runnables on the UI thread; onEntriesChanged also stores the
 * members first. Each toggle method flips its check box locally, then sends a GroupSettingInfo
 * with the group id, a type code and a 1/0 value through the SessionManager processor.
 * updateVisibility shows or hides rows from manager status and group kind once both group and
 * members are known.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.HttpEntityResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.GroupAvatarAdapter;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.LeftTextRightAvatarImageLayout;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.LeftTextRightTextLayout;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.qinjian.views.LeftTwoTextRightTextLayout;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.qinjian.views.TitleLayout;

public class GroupSettingActivity extends QinJianBaseActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, GroupAvatarAdapter.AvatarActionListener,
        DataCache.CacheListener {

    /**
     * Puts the id under "key_gid", which onCreate reads back.
     */
    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupSettingActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    /**
     * Receives every touch on the avatar strip through GroupSettingTouchListener; its
     * onSingleTapUp callback opens the member list.
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * 顶部标题
     */
    TitleLayout titleLayout;
    /**
     * 列表显示
     */
    RecyclerView recyclerView;
    /**
     * 群成员个数
     */
    TextView memberSizeText;
    /**
     * 跳转群成员列表
     */
    ImageView goMembersImage;
    /**
     * 列表适配器
     */
    GroupAvatarAdapter memberAdapter;
    /**
     * 群用户信息
     */
    LeftTextRightAvatarImageLayout personalLayout;
    /**
     * 是否显示昵称(群昵称)
     */
    LeftTextRightCheckLayout showNicknameLayout;
    /**
     * 微传输出设置
     */
    LeftTextRightTextImageLayout feedNoticeLayout;
    /**
     * 群聊消息通知
     */
    LeftTextRightCheckLayout chatNoticeLayout;
    /**
     * 群信息设置
     */
    LeftTextRightAvatarImageLayout groupSettingLayout;
    /**
     * 群二维码
     */
    LeftTextRightAvatarImageLayout groupQrcodeLayout;
    /**
     * 群人数上限
     */
    LeftTextRightTextLayout sizeLayout;
    /**
     * 群类型
     */
    LeftTwoTextRightTextLayout groupTypeLayout;
    /**
     * 群资料
     */
    LeftTextRightTextImageLayout groupProfileLayout;
    /**
     * 进审核模式
     */
    LeftTwoTextRightCheckLayout shenheLayout;
    /**
     * 允许其他人入群
     */
    LeftTwoTextRightCheckLayout agreeOtherLayout;
    /**
     * Shown to managers and hidden from everyone else by updateVisibility.
     */
    private LeftTextRightTextImageLayout weipaiLayout;
    /**
     * 成员信息
     */
    private LongSparseArray<Contact> members;
    /**
     * 群信息
     */
    Group groupInfo;
    /**
     * 用户信息
     */
    Contact owner;
    /**
     * qrcode
     */
    RelativeLayout qrcodeLine;
    private RelativeLayout profileLine;
    private RelativeLayout shenheLine;
    private RelativeLayout agreeOtherLine;
    private RelativeLayout groupSettingLine;

    /**
     * Starts as an empty string and is passed unchanged to GroupProfileActivity when the profile
     * row is clicked.
     */
    String profile = "";
    String tagName;
    String groupName = "";
    /**
     * 记录群Id
     */
    long groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupsetting);
        // A missing extra gives -1, which then becomes the DataCache key.
        groupId = getIntent().getLongExtra("key_gid", -1);
        initViews();
        DataCache.getInstance(groupId).addListener(this, false);
    }

    @Override
    protected void initPushCodes() {
        // This override adds these three codes without calling super.initPushCodes().
        pushCodes.add(4107);
        pushCodes.add(4105);
        pushCodes.add(4128);
    }

    /**
     * Subscribes to DataCache (again, as onCreate did) before asking for the disband, so the
     * resulting group and member changes reach onGroupChanged and onEntriesChanged.
     */
    final void parseQuitResponse() {
        DataCache.getInstance(groupId).addListener(this, false);
        GroupCommands.requestGroupDisband(groupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener calls in onCreate and parseQuitResponse.
        DataCache.getInstance(groupId).removeListener(this);
    }

    private void initViews() {
        // The activity itself is the gesture listener, so the onDown through onFling methods below
        // receive the detected gestures.
        gestureDetector = new GestureDetectorCompat(this, this);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new GroupSettingFinishClickListener(this));
        titleLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));

        memberSizeText = (TextView) findViewById(R.id.groupsetting_membersize);
        recyclerView = (RecyclerView) findViewById(R.id.groupsetting_recyclerview);
        // The strip has both a click listener, which onClick maps to openMemberList, and a touch
        // listener that feeds the gesture detector.
        recyclerView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        memberAdapter = new GroupAvatarAdapter();
        // Avatar and invite actions from the adapter come back to onAvatarClick and onInviteClick.
        memberAdapter.setListener(this);
        recyclerView.setAdapter(memberAdapter);
        // post queues the runnable on the view's message queue, so it runs after onCreate has
        // returned rather than during view setup.
        recyclerView.post(new GroupSettingDecorationRunnable(this));
        recyclerView.setOnTouchListener(new GroupSettingTouchListener());

        personalLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.groupsetting_geren_layout);
        personalLayout.setBackgroundResource(R.color.g9);
        personalLayout.setLeftText(getString(R.string.groupsetting_geren));
        personalLayout.setOnClickListener(this);

        showNicknameLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_shownickname_layout);
        showNicknameLayout.setBackgroundResource(R.color.g9);
        showNicknameLayout.setLeftText(getString(R.string.groupsetting_showmembernames));
        showNicknameLayout.setOnClickListener(this);
		// The check box has its own click listener, separate from the row's click, which onClick
		// sends to toggleNickname.
		showNicknameLayout.getRightCheck().setOnClickListener(new GroupSettingMembersClickListener(this));

        feedNoticeLayout = (LeftTextRightTextImageLayout) findViewById(R.id.groupsetting_feednotic_layout);
        feedNoticeLayout.setBackgroundResource(R.color.g9);
        feedNoticeLayout.setLeftText(getString(R.string.groupsetting_weichuan));
        feedNoticeLayout.setOnClickListener(this);

        chatNoticeLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_chatnotic_layout);
        chatNoticeLayout.setBackgroundResource(R.color.g9);
        chatNoticeLayout.setLeftText(getString(R.string.groupsetting_chat));
        chatNoticeLayout.setOnClickListener(this);
		// As with the nickname row, the row click goes to toggleChatNotice in onClick, while the
		// check box has its own listener.
		chatNoticeLayout.getRightCheck().setOnClickListener(new GroupSettingTitleClickListener(this));

        groupSettingLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.groupsetting_groupsetting_layout);
        groupSettingLayout.setBackgroundResource(R.color.g9);
        groupSettingLayout.setLeftText(getString(R.string.groupsetting_groupinfosetting));
        groupSettingLayout.setOnClickListener(this);
        groupSettingLine = (RelativeLayout) findViewById(R.id.groupsetting_groupsetting_layout_line);

        sizeLayout = (LeftTextRightTextLayout) findViewById(R.id.groupsetting_size_layout);
        sizeLayout.setBackgroundResource(R.color.g9);
        sizeLayout.setLeftText(getString(R.string.groupsetting_size));

        groupTypeLayout = (LeftTwoTextRightTextLayout) findViewById(R.id.groupsetting_grouptype_layout);
        groupTypeLayout.setBackgroundResource(R.color.g9);
        groupTypeLayout.setLeftText(getString(R.string.groupsetting_type));

        groupQrcodeLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.groupsetting_groupqrcode_layout);
        groupQrcodeLayout.setBackgroundResource(R.color.g9);
        groupQrcodeLayout.setLeftText(getString(R.string.groupsetting_qrcode));
        groupQrcodeLayout.getAvatar().setImageResource(R.drawable.icon_erweima_n_s);
        // The QR icon gets WRAP_CONTENT layout params, so it is sized by its drawable. Rounding is
        // switched off only when the avatar view really is a RoundedImageView.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        groupQrcodeLayout.getAvatar().setLayoutParams(layoutParams);
        if(groupQrcodeLayout.getAvatar() instanceof RoundedImageView){
        	((RoundedImageView)groupQrcodeLayout.getAvatar()).setRounded(false);
        }
        groupQrcodeLayout.setOnClickListener(this);
        qrcodeLine = (RelativeLayout) findViewById(R.id.groupsetting_groupqrcode_layout_line);

        groupProfileLayout = (LeftTextRightTextImageLayout) findViewById(R.id.groupsetting_group_profile_layout);
        groupProfileLayout.setBackgroundResource(R.color.g9);
        groupProfileLayout.setLeftText(getString(R.string.groupsetting_profile));
        groupProfileLayout.setOnClickListener(this);
        profileLine = (RelativeLayout) findViewById(R.id.groupsetting_group_profile_layout_line);
        
        shenheLayout = (LeftTwoTextRightCheckLayout)findViewById(R.id.groupsetting_shenhe_layout);
        shenheLayout.setBackgroundResource(R.color.g9);
        shenheLayout.setSecondLeftText(getString(R.string.groupsetting_tip));
        shenheLayout.setLeftText(getString(R.string.groupsetting_agree));
        shenheLayout.setOnClickListener(this);
		// The row click goes to toggleAudit through onClick, and the check box gets a separate
		// listener.
		shenheLayout.getRightCheck().setOnClickListener(new GroupSettingNoticeClickListener(this));
        shenheLine = (RelativeLayout) findViewById(R.id.groupsetting_shenhe_layout_line);

        agreeOtherLayout = (LeftTwoTextRightCheckLayout)findViewById(R.id.groupsetting_agreeother_layout);
        agreeOtherLayout.setBackgroundResource(R.color.g9);
        agreeOtherLayout.setLeftText(getString(R.string.groupsetting_agreeother));
        agreeOtherLayout.setSecondLeftText(getString(R.string.groupsetting_other_tip));
        agreeOtherLayout.setOnClickListener(this);
		// The row click goes to toggleOtherAgree through onClick, and the check box gets a
		// separate listener.
		agreeOtherLayout.getRightCheck().setOnClickListener(new GroupSettingQrcodeClickListener(this));
        agreeOtherLine = (RelativeLayout) findViewById(R.id.groupsetting_agreeother_layout_line);

        weipaiLayout = (LeftTextRightTextImageLayout) findViewById(R.id.groupsetting_weipai_layout);
        weipaiLayout.setBackgroundResource(R.color.g9);
        weipaiLayout.setLeftText(getString(R.string.groupsetting_weipai));
        weipaiLayout.setOnClickListener(this);

        findViewById(R.id.groupsetting_report).setOnClickListener(this);
        findViewById(R.id.groupsetting_exit).setOnClickListener(this);
        
        goMembersImage = (ImageView) findViewById(R.id.groupsetting_gomenbers);
        goMembersImage.setOnClickListener(this);
    }

    
    /**
     * Flips the audit check box before sending, so the screen shows the requested state right
     * away. Type 8 is sent with the verify flag taken from the new state.
     */
    final void toggleAudit(){
        boolean checked = shenheLayout.getRightCheck().isChecked();
        shenheLayout.getRightCheck().setChecked(!checked);

        HttpEntityResponse responseEntity = new HttpEntityResponse();
        GroupSettingInfo info = new GroupSettingInfo();
        info.setGid(groupId);
        info.setType(8);
        // Example: the box was unchecked (checked is false), so it becomes checked and verify is
        // sent as 1.
        info.setVerify(!checked ? 1 : 0);
        responseEntity.setHttpEntity(info);
        SessionManager.getInstance().getProcessor().send(responseEntity);
    }

    /**
     * 是否允许其它人加入群
     */
    final void toggleOtherAgree(){
    	// Same pattern as toggleAudit, using type 16 and the publicDiscuss flag; a box that was
    	// checked is sent as 0.
    	boolean checked = agreeOtherLayout.getRightCheck().isChecked();
        agreeOtherLayout.getRightCheck().setChecked(!checked);

        HttpEntityResponse responseEntity = new HttpEntityResponse();
        GroupSettingInfo info = new GroupSettingInfo();
        info.setGid(groupId);
        info.setType(16);
        info.setPublicDiscuss(!checked ? 1 : 0);
        responseEntity.setHttpEntity(info);
        SessionManager.getInstance().getProcessor().send(responseEntity);
    }
    
    @Override
    public void onGroupChanged(Group group) {
        if (group != null) {
            runOnUiThread(new GroupSettingInfoRunnable(this, group));
        }
    }

    /**
     * 根据群成员信息更新可见性
     */
    final void updateVisibility() {
        // Does nothing until both members and groupInfo have been set, so it is safe to call from
        // either update path in any order.
        if (members == null || groupInfo == null)
            return;
        // Manager status is worked out from the member list, not from groupInfo.
        boolean isManager = GroupUtils.isCurrentUserManager(members);
        if (isManager) {
            weipaiLayout.setVisibility(View.VISIBLE);
            groupSettingLayout.setVisibility(View.VISIBLE);
            groupSettingLine.setVisibility(View.VISIBLE);
        } else {
            weipaiLayout.setVisibility(View.GONE);
            weipaiLayout.setVisibility(View.GONE);
            groupSettingLayout.setVisibility(View.GONE);
            groupSettingLine.setVisibility(View.GONE);
        }
        // The audit row is hidden when the group is neither joinable nor privileged; otherwise
        // only managers see it. The allow-others row is shown only to managers of privileged
        // groups, and this method never sets it to GONE.
        if(!GroupUtils.isJoinable(groupInfo) && !GroupUtils.isPrivileged(groupInfo)){
        	shenheLayout.setVisibility(View.GONE);
        	shenheLine.setVisibility(View.GONE);
        }else{
            if(isManager){
            	shenheLayout.setVisibility(View.VISIBLE);
            	shenheLine.setVisibility(View.VISIBLE);
            	if(GroupUtils.isPrivileged(groupInfo)){
            		agreeOtherLayout.setVisibility(View.VISIBLE);
            		agreeOtherLine.setVisibility(View.VISIBLE);
            	}
            }else{
            	shenheLayout.setVisibility(View.GONE);
            	shenheLine.setVisibility(View.GONE);
            }
        }
        // The profile row is the opposite of the manager rows: it is visible only to non-managers.
        if(!isManager){
        	groupProfileLayout.setVisibility(View.VISIBLE);
        	profileLine.setVisibility(View.VISIBLE);
        }else{
        	groupProfileLayout.setVisibility(View.GONE);
        	profileLine.setVisibility(View.GONE);
        }
        // This check runs last on purpose, so audit-disabled groups hide the audit row even when
        // an earlier branch made it visible for a manager.
        if(GroupUtils.isAuditDisabled(groupInfo)){
        	shenheLayout.setVisibility(View.GONE);
        	shenheLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> entries) {
        if (entries != null) {
            // The field is stored on the calling thread before the UI runnable runs, so methods
            // that read members see the new list as soon as this returns.
            members = entries;
            runOnUiThread(new GroupSettingMembersRunnable(this, entries));
        }
    }

    @Override
    public boolean showAllEntries() {
        return false;
    }

    final void toggleChatNotice() {
        boolean checked = chatNoticeLayout.getRightCheck().isChecked();
        chatNoticeLayout.getRightCheck().setChecked(!checked);

        HttpEntityResponse responseEntity = new HttpEntityResponse();
        GroupSettingInfo info = new GroupSettingInfo();
        info.setGid(groupId);
        info.setType(12);
        info.setChatNotify(!checked ? 1 : 0);
        responseEntity.setHttpEntity(info);
        SessionManager.getInstance().getProcessor().send(responseEntity);
    }

    @Override
    public void onClick(View view) {
        // Returns early when isQuickClick reports the view, so a repeated tap does not toggle a
        // setting twice or open two screens.
        if(isQuickClick(view)) {
        	return;
        }
    	switch (view.getId()) {
            // Both the arrow image and the avatar strip open the member list.
            case R.id.groupsetting_gomenbers:
            case R.id.groupsetting_recyclerview:
            	openMemberList();
                break;
            case R.id.groupsetting_geren_layout:
                GroupUserinfoSettingActivity.start(this, groupId);
                break;
            case R.id.groupsetting_shownickname_layout:
                toggleNickname();
                break;
            case R.id.groupsetting_feednotic_layout:
            	// Falls back to 0 while the owner contact has not been set.
            	if (owner != null) {
            		GroupFeedNotifySetting.start(this, groupId,
            				owner.getFeedNotify());
            	} else {
            		GroupFeedNotifySetting.start(this, groupId,
            				0);
            	}
                break;
            case R.id.groupsetting_chatnotic_layout:
                toggleChatNotice();
                break;
            case R.id.groupsetting_groupsetting_layout:
                UpdateGroupInfoActivity.start(this, groupId);
                break;
            case R.id.groupsetting_groupqrcode_layout:
                GroupQrcodeActivity.start(this, groupId);
                break;
            case R.id.groupsetting_group_profile_layout:
                GroupProfileActivity.start(this, profile);
                break;
            case R.id.groupsetting_shenhe_layout:
            	toggleAudit();
            	break;
            case R.id.groupsetting_agreeother_layout:
            	toggleOtherAgree();
            	break;
            case R.id.groupsetting_weipai_layout:
            	GroupMasterAppointActivity.start(this, groupId);
            	break;
            case R.id.groupsetting_report:
            	ReportComplaintActivity.start(this, AppUtils.getLocalizedString(R.string.report_complaint_title_group), 0L, groupId, 0L, "");
            	break;
            case R.id.groupsetting_exit:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until members are known. A manager of a group with more than one member gets
     * the appoint dialog; anyone else gets a plain confirm. Example: 3 members and the current
     * user is a manager leads to the appoint dialog; a manager who is the only member gets the
     * confirm dialog.
     */
    private void showExitDialog() {
        if (members == null) {
            return;
        }
        if (members.size() > 1
                && GroupUtils.isCurrentUserManager(members)) {
            final HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
            dialog.setMessage("退出前，需要委派新的群主以接替你的位置");
            GroupSettingAppointClickListener listener = new GroupSettingAppointClickListener(this, dialog);
            dialog.setConfirmButton("委派", 0, 0, listener);
            dialog.setCancelButton(AppUtils.getLocalizedString(R.string.cancel), 0, 0, new GroupSettingShowDialogClickListener(this, dialog));
            dialog.dismissDelayed();
        } else {
            final HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
            dialog.setMessage("确定退出？");
            dialog.getHintText().setTextColor(AppUtils.getResColor(R.color.g2));
            GroupSettingExitCancelClickListener listener = new GroupSettingExitCancelClickListener(this, dialog);
            dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.dialog_confirm), 0, R.color.c3, listener);
            dialog.setCancelButton(AppUtils.getLocalizedString(R.string.cancel), 0, R.color.g4, new GroupSettingCancelClickListener(this, dialog));
            dialog.dismissDelayed();
        }
    }

    /**
     * 打开成员列表
     */
    private void openMemberList() {
        GroupMemberListActivity.start(this, groupId);
    }

    @Override
    public void onAck(ResponseEntity response) {
        super.onAck(response);
        runOnUiThread(new GroupSettingEventRunnable(this, response));
    }

    /**
     * 切换是否显示群昵称
     */
    final void toggleNickname() {
        boolean checked = showNicknameLayout.getRightCheck().isChecked();
        showNicknameLayout.getRightCheck().setChecked(!checked);

        HttpEntityResponse responseEntity = new HttpEntityResponse();
        GroupSettingInfo info = new GroupSettingInfo();
        info.setGid(groupId);
        info.setType(1);
        info.setDisplayNickname(!checked ? 1 : 0);
        responseEntity.setHttpEntity(info);
        SessionManager.getInstance().getProcessor().send(responseEntity);
    }

    @Override
    public void onInviteClick() {
        // Passes a null name while groupInfo has not arrived yet.
        if (groupInfo != null) {
            InviteActivity.start(this, groupId, groupInfo.getName(), false);
        } else {
            InviteActivity.start(this, groupId, null, false);
        }
    }

    @Override
    public void onAvatarClick(Contact avatar) {
        openMemberList();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        openMemberList();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Hands every touch on the strip to the gesture detector and returns whatever the detector
     * reports.
     */
    @SuppressLint("ClickableViewAccessibility")
	private class GroupSettingTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
    
    /**
     * True only when both group and members are loaded, the group is regular and the current user
     * is not a manager.
     */
    final boolean canSetRole() {
		return (groupInfo != null && members != null
				&& GroupUtils.isRegular(groupInfo) && !GroupUtils
				.isCurrentUserManager(members));
	}
	
	/**
	 * Sets the adapter's extra item count to 0 only when canSetRole is true; otherwise the
	 * adapter's current count is left as it is. The members are then handed over.
	 */
	final void refreshMemberList(){
		if(groupInfo == null || members == null){
			return;
		}
		if(members != null){
			if(canSetRole()){
				memberAdapter.setExtraItemCount(0);
			}
			memberAdapter.setMembers(members);	
		}
	}

	/**
	 * Adds a fixed gap after each avatar in the horizontal strip.
	 */
	public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

		private int spacing;
		
		public SpacingItemDecoration(int spacing){
			this.spacing = spacing;
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Overwrites whatever super set: only the right edge is offset. With spacing 10 every
			// item, including the last, is followed by 10 pixels.
			outRect.set(0, 0, spacing, 0);
			
		}
		
	}
}
