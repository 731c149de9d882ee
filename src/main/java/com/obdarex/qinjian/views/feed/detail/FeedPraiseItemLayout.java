/*
 * Praise row with a count line, a horizontal list of praising members' avatars and a praise
 * button. A tap on the button plays the animation and sends one praise, but when the file store
 * has no reminder for the owner it may show a join or profile dialog instead. Holding the button
 * posts PraiseProgressTask after the long-press timeout. On release, any positive pressCount is
 * sent as a single batched update. Taps on the count text or the more button open the full praise
 * list, and avatar taps open that member's profile.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupMember;
import com.obdarex.core.process.db.entity.GroupMemberListMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedPraiseListActivity;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.adapter.PraiseAvatarAdapter;
import com.obdarex.qinjian.feed.CurrentUserCache;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;

/**
 * 赞样式<br/>
 * 	--显示内容: 赞数 <br/>
 */
public class FeedPraiseItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, View.OnTouchListener {

	private TextView praiseText;
	ImageView praiseImage;

	RecyclerView praiseRecycler;
	PraiseAvatarAdapter praiseAdapter;

	private GroupMemberListMessage praiseItem;

	/**
	 * Read once when the class loads, from the system long-press timeout.
	 */
	public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

	FeedPraiseAnimView animView;

	/**
	 * Time of the last release that sent a batched praise.
	 */
	long lastReleaseTime;

	int pressCount = 0;
	/**
	 * Set on each press; pressCount is reset at the same time.
	 */
	long pressStartTime = 0L;
	Handler touchHandler = new Handler();
	/**
	 * Posted on ACTION_DOWN and removed on ACTION_UP or ACTION_CANCEL, so it only runs if the
	 * press outlasts the long-press timeout.
	 */
	Runnable longPressRunnable = new PraiseProgressTask(this);

	public FeedPraiseItemLayout(Context context) {
		super(context);
	}

	public FeedPraiseItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedPraiseItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		praiseImage = (ImageView) findViewById(R.id.praise_img);
		praiseImage.setOnClickListener(this);
		praiseImage.setOnTouchListener(this);

		findViewById(R.id.praise_more).setOnClickListener(this);

		praiseRecycler = (RecyclerView) findViewById(R.id.praise_recyclerview);
		praiseText = (TextView) findViewById(R.id.praise_text);
		praiseText.setOnClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		praiseRecycler.setLayoutManager(layoutManager);

		praiseAdapter = new PraiseAvatarAdapter();
		praiseAdapter.setItemClickListener(this);
		praiseRecycler.setAdapter(praiseAdapter);

		// Posted so that it runs after layout, when the recycler's width is no longer 0.
		praiseRecycler.post(new FeedPraiseWidthUpdater(FeedPraiseItemLayout.this));
	}

	@Override
	protected void bindData() {

		// Top padding depends on the neighbouring item's type: -2, -1, 1, 4, 7, 998 and 999 give
		// 8dp; 2, 3 and 6 give 1dp; any other type gives 0. A null extraItem leaves the padding as
		// it was.
		if (extraItem != null) {
			int paddingTop = 0;
			switch (extraItem.getType()) {
				case -2:
				case -1:
				case 1:
				case 4:
				case 7:
				case 998:
				case 999:
					paddingTop = AppUtils.dpToPx(8);
					break;
				case 2:
				case 3:
				case 6:
					paddingTop = AppUtils.dpToPx(1);
					break;
			}
			setPadding(0,paddingTop, 0,0);
		}

		praiseAdapter.setFeedProvider(infoProvider);
		praiseAdapter.setUserProvider(userCache);
		praiseItem = (GroupMemberListMessage) feedItem;
		praiseAdapter.setPraise(praiseItem);

		// The count line is set only when there are members, formatted with the member count and
		// the total count; otherwise the text is left unchanged.
		if (praiseItem.getMembers() != null && !praiseItem.getMembers().isEmpty()) {
			int size = praiseItem.getMembers().size();
			String content = String.format(AppUtils.getLocalizedString(R.string.feedpraise_content_tip),
					size, praiseItem.getTotalCount());
			praiseText.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.praise_more:
		case R.id.praise_text:
			FeedPraiseListActivity.start(context, praiseItem.getOwnerId(), praiseItem);
			break;
		case R.id.praise_img:
			// Without a reminder for the owner, state 0 shows the join dialog and a missing
			// profile shows the profile dialog; both break before praising. In every other case
			// the code falls through to the animation.
			if(!SingletonManager.getInstance().getFileStore().containsReminder(feedItem.getOwnerId())) {
				if(praiseItem.getState() == 0) {
					showUnJoinGroupDialog(praiseItem);
					break;
				}else if(!CurrentUserCache.getInstance().hasProfile()) {
					showUnWorldUserDialog(praiseItem);
					break;
				}
			}
			playPraiseAnimation(v);
			break;
        case R.id.feedpraise_avatar:
            Object obj = v.getTag();
            // Avatar views carry their GroupMember in the tag, and any other tag is ignored.
            if (obj != null && obj instanceof GroupMember) {
                GroupMember member = (GroupMember) obj;
                // With a reminder for the owner only the uid is passed; otherwise the member's
                // nick, avatar and group-entry time go with it.
                if(SingletonManager.getInstance().getFileStore().containsReminder(praiseItem.getOwnerId())) {
                    GroupUserInfoActivity.start(context, member.getUid(), praiseItem.getOwnerId());
                }else {
                    GroupUserInfoActivity.startWithInfo(context, member.getUid(), praiseItem.getOwnerId(), "", member.getNick(), member.getAvatar(), member.getEnterGroupTime());
                }
            }
            break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressCount = 0;
			pressStartTime = System.currentTimeMillis();
			touchHandler.postDelayed(longPressRunnable, longPressTimeout);
			break;
		case MotionEvent.ACTION_UP:
			touchHandler.removeCallbacks(longPressRunnable);
			// Only a hold that raised pressCount sends an update, with the whole count in one
			// request. ACTION_CANCEL removes the task without sending, and the next ACTION_DOWN
			// resets the count.
			if (pressCount > 0) {
				FeedCommands.requestFeedPraiseUpdate(feedItem.getContentId(), feedItem.getOwnerId(), pressCount);
				lastReleaseTime = System.currentTimeMillis();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touchHandler.removeCallbacks(longPressRunnable);
			break;
		}

		// Returning true after a counted hold consumes the release, so the view's click handling
		// does not run and send an extra single praise.
		return pressCount > 0;
	}

	private void playPraiseAnimation(View view){
		if (animView != null) {
			// The animation runs only when a host view has been supplied through setAnimView.
			animView.playPraise(view, 200, -200);
		}

		// The single praise is sent whether or not the animation played.
		FeedCommands.requestFeedPraiseUpdate(feedItem.getContentId(), feedItem.getOwnerId(), 1);
	}

	protected void showUnJoinGroupDialog(GroupMemberListMessage message) {
		HintDialog dialog = new HintDialog(context).buildTwoButtonDialog();
		dialog.setMessage(AppUtils.getLocalizedString(R.string.world_unJoin_group));
		dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.world_feedflow_groupstatus_notin),
				0, getResources().getColor(R.color.c2), new JoinGroupClickListener(this, dialog, message));
		dialog.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0,
				new GroupCancelClickListener(this, dialog));
		// The dialog is shown through dismissDelayed once both buttons are configured.
		dialog.dismissDelayed();
	}

	protected void showUnWorldUserDialog(GroupMemberListMessage message) {
		HintDialog dialog = new HintDialog(context).buildTwoButtonDialog();
		dialog.setMessage(AppUtils.getLocalizedString(R.string.world_unWorldUserinfo));
		dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.world_settingworlduserinfo),
				0, getResources().getColor(R.color.c2), new WorldSettingClickListener(this, dialog));
		dialog.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0,
				new WorldCancelClickListener(this, dialog));
		dialog.dismissDelayed();
	}

    public void setAnimView(FeedPraiseAnimView animView) {
        this.animView = animView;
    }
}
