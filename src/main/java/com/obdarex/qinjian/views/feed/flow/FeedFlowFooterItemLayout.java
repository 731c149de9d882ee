/*
 * Footer of a feed row. It shows read, comment and praise counts for a MessageBatch, shows the
 * latest comments in the comment views that the panel already holds, and handles praise taps and
 * holds. bindData casts the feed item, then refreshCounts fills numbers, icons and listeners, and
 * refreshComments fills the panel. Tapping praise or pressing the praise icon first checks the
 * reminder store, the batch state with the row index, and the user profile, and may show a
 * join-group or world-info dialog instead. Otherwise a tap plays an animation and reschedules
 * countReportTask, while a hold starts praiseHoldTask and sends pressCount on release.
 * Package-visible fields are shared with those tasks.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.feed.CurrentUserCache;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.FeedPraiseAnimView;

import java.util.List;

public class FeedFlowFooterItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * The system long-press delay. It is used both as the wait before a hold starts and as the
     * delay before the tap count task runs.
     */
    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Praise amount of the current hold, reset to 0 on each press that starts a hold. A value
     * above 0 at release is sent as the praise amount and makes onTouch report the event as
     * handled.
     */
    int pressCount = 0;
    /**
     * Taps counted by playPraiseAnim and left for countReportTask, which receives this layout.
     */
    int praiseClickCount = 0;
    long pressStartTime = 0;
    FeedPraiseAnimView animView;
    /**
     * Time in ms of the last release that sent a hold praise.
     */
    long lastReleaseTime;
    /**
     * Single handler shared by both tasks, so each can be removed and reposted independently.
     */
    Handler touchHandler = new Handler();
    Runnable praiseHoldTask = new PraiseHoldTask(this);
    Runnable countReportTask = new CountReportTask(this);
    private RelativeLayout followLayout;
    private MessageBatch followItem;
    ImageView praiseIcon;
    private RelativeLayout readNumberLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout praiseLayout;
    private TextView readNumber;
    private TextView commentNumber;
    private TextView praiseNumber;
    private ImageView readNumberIcon;
    private ImageView commentIcon;
    private View footerLine;
    private ViewGroup commentPanel;
    private ImageView leftLineImage;
    private ImageView rightLineImage;
    private ImageView middleLineImage;
    /**
     * Set by setCompact; only the bottom padding depends on it.
     */
    private boolean compact = false;

    public FeedFlowFooterItemLayout(Context context) {
        super(context);
    }

    public FeedFlowFooterItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FeedFlowFooterItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.followLayout = (RelativeLayout) findViewById(R.id.feedfooter_mainlayout_follow);
        readNumberLayout = (RelativeLayout) findViewById(R.id.follow_read_number_layout);
        readNumberIcon = (ImageView) findViewById(R.id.follow_read_number_icon);
        readNumber = (TextView) findViewById(R.id.follow_read_number);
        footerLine = findViewById(R.id.line_footer_one);
        praiseLayout = (RelativeLayout) findViewById(R.id.follow_praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.follow_praise_icon);
        praiseNumber = (TextView) findViewById(R.id.follow_praise_number);
        commentLayout = (RelativeLayout) findViewById(R.id.follow_comment_layout);
        commentIcon = (ImageView) findViewById(R.id.follow_comment_icon);
        commentNumber = (TextView) findViewById(R.id.follow_comment_number);
        commentPanel = (ViewGroup) findViewById(R.id.feedfooter_comment_panel);
        leftLineImage = (ImageView) findViewById(R.id.feedfooter_line_image_left_open);
        middleLineImage = (ImageView) findViewById(R.id.feedfooter_line_image_middle_open);
        rightLineImage = (ImageView) findViewById(R.id.feedfooter_line_image_right_open);
    }

    @Override
    protected void bindData() {
        // feedItem must be a MessageBatch, otherwise the cast throws.
        this.followItem = (MessageBatch) this.feedItem;
        refreshCounts();
        refreshComments();
    }

    private void refreshComments() {
        // The panel's child count fixes how many comments can show, and every child is cast to
        // FeedFlowCommentView.
        int childCount = this.commentPanel.getChildCount();
        List<GroupChatMessage> messages = this.followItem.getMessages();
        if (messages == null || messages.isEmpty()) {
            this.leftLineImage.setVisibility(View.GONE);
            this.middleLineImage.setVisibility(View.GONE);
            this.rightLineImage.setVisibility(View.GONE);
            this.commentPanel.setVisibility(View.GONE);
            return;
        }
        this.leftLineImage.setVisibility(View.VISIBLE);
        this.middleLineImage.setVisibility(View.VISIBLE);
        this.rightLineImage.setVisibility(View.VISIBLE);
        this.commentPanel.setVisibility(View.VISIBLE);
        // Show the latest comments, one per child view of the panel
        int max = Math.max(0, messages.size() - childCount);
        // For example, 5 messages and 3 children give max 2, so messages 2..4 are shown. With 2
        // messages and 3 children, max is 0: messages 0 and 1 are bound and the third child is
        // hidden.
        for (int i = max; i < max + childCount; i++) {
            FeedFlowCommentView feedFlowCommentView = (FeedFlowCommentView) this.commentPanel.getChildAt(i - max);
            if (i >= messages.size()) {
                feedFlowCommentView.setVisibility(View.GONE);
            } else {
                feedFlowCommentView.bindComment(messages.get(i), this.infoProvider, this.userCache);
                feedFlowCommentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshCounts() {
        followLayout.setVisibility(View.VISIBLE);
        // The praise count text comes from getLastTime, the comment count from getBatchEndTime and
        // the read count from getUpdateTime.
        praiseNumber.setText(String.valueOf(followItem.getLastTime()));
        commentNumber.setText(String.valueOf(followItem.getBatchEndTime()));
        long readCount = followItem.getUpdateTime();
        // Counts above 9999 are shown in units of ten thousand with one decimal
        if (readCount > 9999) {
            // readCount * 10 / 10000 is long division. For example, 123456 gives 123, then /10.0
            // gives 12.3 and the text 12.3w; 120000 gives 12.0, which is trimmed to 12w.
            String countText = String.valueOf(Math.floor((double) ((readCount * 10) / 10000)) / 10.0d);
            if (countText.endsWith(".0")) {
                countText = countText.substring(0, countText.indexOf('.'));
            }
            readNumber.setText(countText + "w");
        } else {
            readNumber.setText(String.valueOf(followItem.getUpdateTime()));
        }
        // A value of exactly 1 shows the selected comment icon and colour c3; any other value
        // shows the normal icon and g5.
        if (followItem.getCount() == 1) {
            commentIcon.setBackgroundResource(R.drawable.button_comments_s_m);
            commentNumber.setTextColor(getResources().getColor(R.color.c3));
        } else {
            commentIcon.setBackgroundResource(R.drawable.button_comments_n_m);
            commentNumber.setTextColor(getResources().getColor(R.color.g5));
        }
        // The same rule applies to the praise icon and number, driven by getUnread.
        if (followItem.getUnread() == 1) {
            praiseIcon.setBackgroundResource(R.drawable.button_praise_s_m);
            praiseNumber.setTextColor(getResources().getColor(R.color.c3));
        } else {
            praiseIcon.setBackgroundResource(R.drawable.button_praise_n_m);
            praiseNumber.setTextColor(getResources().getColor(R.color.g5));
        }
        // The read count and its divider show only for privileged albums; INVISIBLE still reserves
        // their space in the layout.
        if (GroupUtils.isPrivileged(this.infoProvider.getAlbum())) {
            readNumberLayout.setVisibility(View.VISIBLE);
            footerLine.setVisibility(View.VISIBLE);
        } else {
            readNumberLayout.setVisibility(View.INVISIBLE);
            footerLine.setVisibility(View.INVISIBLE);
        }
        // Listeners are set on every bind. The icon gets both click and touch listeners, because
        // holds go through onTouch and taps through onClick.
        praiseLayout.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        praiseIcon.setOnTouchListener(this);
        commentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        MessageBatch messageBatch = (MessageBatch) this.feedItem;
        switch (view.getId()) {
            case R.id.follow_comment_layout:
                FeedDetailActivity.start(this.context, this.feedItem.getOwnerId(), this.feedItem.getContentId(), true);
                return;
            case R.id.follow_praise_layout:
            case R.id.follow_praise_icon:
                // Checks run in order. An owner found in the file store's reminders plays the
                // praise straight away. Otherwise, a batch with state 0 at row index 0 prompts to
                // join the group. Otherwise, a user without a profile is asked to set one.
                // Otherwise the praise plays.
                if (SingletonManager.getInstance().getFileStore().containsReminder(messageBatch.getOwnerId())) {
                    playPraiseAnim(praiseIcon);
                    return;
                } else if (messageBatch.getState() == 0 && getIndex() == 0) {
                    showJoinGroupDialog(messageBatch);
                    return;
                } else if (!CurrentUserCache.getInstance().hasProfile()) {
                    showWorldDialog(messageBatch);
                    return;
                } else {
                    playPraiseAnim(praiseIcon);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Presses on views other than the praise icon fall through and are not consumed.
                if (view.getId() != R.id.follow_praise_icon) {
                    break;
                } else if (SingletonManager.getInstance().getFileStore().containsReminder(this.followItem.getOwnerId())) {
                    this.pressCount = 0;
                    this.pressStartTime = System.currentTimeMillis();
                    // The hold task is delayed by the long-press timeout. A release before then
                    // removes it at ACTION_UP, so a short tap leaves pressCount at 0.
                    this.touchHandler.postDelayed(this.praiseHoldTask, (long) longPressTimeout);
                    break;
                } else if (this.followItem.getState() == 0 && getIndex() == 0) {
                    showJoinGroupDialog(this.followItem);
                    // Returning true consumes the down event, so the view sees no click and
                    // onClick does not show the dialog a second time.
                    return true;
                } else if (!CurrentUserCache.getInstance().hasProfile()) {
                    showWorldDialog(this.followItem);
                    return true;
                } else {
                    this.pressCount = 0;
                    this.pressStartTime = System.currentTimeMillis();
                    this.touchHandler.postDelayed(this.praiseHoldTask, (long) longPressTimeout);
                    break;
                }
            case MotionEvent.ACTION_UP:
                if (view.getId() != R.id.follow_praise_icon) {
                    // Lifting the finger over any other view that has this touch listener opens
                    // the feed detail with the comment flag set.
                    FeedDetailActivity.start(this.context, this.feedItem.getOwnerId(), this.feedItem.getContentId(), true);
                    break;
                } else {
                    // Stops the hold. A positive count is sent as a single praise request with
                    // that amount, and the release time is recorded.
                    this.touchHandler.removeCallbacks(this.praiseHoldTask);
                    if (this.pressCount > 0) {
                        FeedCommands.requestFeedPraiseUpdate(this.feedItem.getContentId(), this.feedItem.getOwnerId(), (long) this.pressCount);
                        this.lastReleaseTime = System.currentTimeMillis();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (view.getId() != R.id.follow_praise_icon) {
                    break;
                } else {
                    // A cancelled gesture only stops the hold task, and nothing is sent.
                    this.touchHandler.removeCallbacks(this.praiseHoldTask);
                    break;
                }
        }
        if (view.getId() == R.id.follow_praise_icon) {
            // Once a hold has counted, the event is consumed, so releasing a hold does not also
            // fire onClick; a plain tap returns false and still reaches it.
            return this.pressCount > 0;
        }
        return false;
    }

    /**
     * Each tap plays the animation when an anim view is set, counts the tap and pushes
     * countReportTask back by the long-press timeout. Taps closer together than that therefore
     * lead to a single run of the task.
     */
    private void playPraiseAnim(View view) {
        if (this.animView != null) {
            this.animView.playPraise(view, -200, -200);
        }
        this.praiseClickCount++;
        this.touchHandler.removeCallbacks(this.countReportTask);
        this.touchHandler.postDelayed(this.countReportTask, (long) longPressTimeout);
    }

    protected void showJoinGroupDialog(MessageBatch messageBatch) {
        // The confirm button goes to FooterJoinGroupClickListener, which also gets the batch; the
        // cancel button goes to FooterGroupCancelClickListener.
        HintDialog buildTwoButtonDialog = new HintDialog(this.context).buildTwoButtonDialog();
        buildTwoButtonDialog.setMessage(AppUtils.getLocalizedString(R.string.world_unJoin_group));
        buildTwoButtonDialog.setConfirmButton(AppUtils.getLocalizedString(R.string.world_feedflow_groupstatus_notin), 0, getResources().getColor(R.color.c2), new FooterJoinGroupClickListener(this, buildTwoButtonDialog, messageBatch));
        buildTwoButtonDialog.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0, new FooterGroupCancelClickListener(this, buildTwoButtonDialog));
        buildTwoButtonDialog.dismissDelayed();
    }

    protected void showWorldDialog(MessageBatch messageBatch) {
        // The confirm button goes to FooterWorldSettingClickListener and the cancel button to
        // FooterWorldCancelClickListener; the batch is not passed to either.
        HintDialog buildTwoButtonDialog = new HintDialog(this.context).buildTwoButtonDialog();
        buildTwoButtonDialog.setMessage(AppUtils.getLocalizedString(R.string.world_unWorldUserinfo));
        buildTwoButtonDialog.setConfirmButton(AppUtils.getLocalizedString(R.string.world_settingworlduserinfo), 0, getResources().getColor(R.color.c2), new FooterWorldSettingClickListener(this, buildTwoButtonDialog));
        buildTwoButtonDialog.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0, new FooterWorldCancelClickListener(this, buildTwoButtonDialog));
        buildTwoButtonDialog.dismissDelayed();
    }

    public void setPraiseAnimView(FeedPraiseAnimView feedPraiseAnimView) {
        this.animView = feedPraiseAnimView;
    }

    /**
     * Rows that are not compact get 9 dp of bottom padding; compact rows get none.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
        if (!compact) {
            setPadding(0, 0, 0, AppUtils.dpToPx(9.0f));
        } else {
            setPadding(0, 0, 0, 0);
        }
    }
}
