/*
 * Draws the footer of a feed detail item. It shows praise, comment and share counts, with icons
 * marking whether the user has praised or commented, and an optional line naming the group a feed
 * was shared from. bindData stores the FeedEntity and refreshes the views, and clicks open
 * sharing, the praise list, comments or the source group's flow. Praising first passes membership
 * checks that may show a join or profile dialog. onTouch then tracks a press on the praise icon
 * with a Handler-posted long-press runnable and sends the accumulated praise count when the finger
 * lifts.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.request.TopicHistoryRequester;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedPraiseListActivity;
import com.obdarex.qinjian.activity.ShareActivity;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.presenter.GroupManager;
import com.obdarex.qinjian.presenter.WorldUserManager;
import com.obdarex.qinjian.presenter.UserUtils;
import com.obdarex.qinjian.presenter.TextFormatter;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.obdarex.qinjian.views.LimitLengthTextView;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedDetailFooterItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout shareLayout;
    private ImageView shareIcon;
    private TextView shareNumber;
    private View fromGroupLayout;
    private LimitLengthTextView fromGroupName;
    private View footerDivider;
    private RelativeLayout praiseLayout;
    ImageView praiseIcon;
    private ImageView praiseMoreIcon;
    private TextView praiseNumber;
    private RelativeLayout commentLayout;
    private ImageView commentIcon;
    private TextView commentNumber;
    FeedPraiseAnimView praiseAnimView;

    /**
     * Reset on each press of the praise icon and sent on release when above zero. It also decides
     * whether onTouch consumes the event.
     */
    int praiseCount = 0;
    /**
     * Raised by each praise animation. Its reset is scheduled through tapResetRunnable.
     */
    int tapCount = 0;
    Runnable tapResetRunnable = new TapResetRunnable(this);
    long pressStartTime = 0;
    /**
     * Bound to the Looper of the thread that constructs the view. It runs both the long-press and
     * tap-reset runnables.
     */
    Handler handler = new Handler();
    /**
     * System long-press delay. It is used both to start longPressRunnable and to time the tap
     * reset.
     */
    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    Runnable longPressRunnable = new LongPressRunnable(this);
    long lastPraiseTime;
    /**
     * Set in bindData and read by onTouch and updateFooterViews, so bindData must run before any
     * touch on the praise icon.
     */
    FeedEntity feedItem;

    public FeedDetailFooterItemLayout(Context context) {
        super(context);
    }

    public FeedDetailFooterItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailFooterItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        shareLayout = (RelativeLayout) findViewById(R.id.follow_share_number_layout);
        shareIcon = (ImageView) findViewById(R.id.follow_share_number_icon);
        shareNumber = (TextView) findViewById(R.id.follow_share_number);
        // The share and praise-more listeners are set once here, while the praise, comment and
        // source-group listeners are set on every bind.
        shareLayout.setOnClickListener(this);

        footerDivider = findViewById(R.id.line_footer_one);

        praiseLayout = (RelativeLayout) findViewById(R.id.follow_praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.follow_praise_icon);
        praiseNumber = (TextView) findViewById(R.id.follow_praise_number);

        commentLayout = (RelativeLayout) findViewById(R.id.follow_comment_layout);
        commentIcon = (ImageView) findViewById(R.id.follow_comment_icon);
        commentNumber = (TextView) findViewById(R.id.follow_comment_number);

        praiseMoreIcon = (ImageView) findViewById(R.id.follow_praise_more);
        praiseMoreIcon.setOnClickListener(this);

        fromGroupLayout = findViewById(R.id.feedfooter_mainlayout_sharefrom);
        fromGroupName = (LimitLengthTextView) findViewById(R.id.feedflow_footer_from_group_name);
    }

    @Override
    protected void bindData() {
        feedItem = (FeedEntity) itemData;
        updateFooterViews();
    }

    private void updateFooterViews() {
        praiseNumber.setText(String.valueOf(feedItem.getPraiseCount()));
        commentNumber.setText(String.valueOf(feedItem.getCommentCount()));

        long feedCount = feedItem.getShareCount();

        if (feedCount > 9999) {
            // shown in units of ten thousand with one decimal, e.g. "1.2w"
            String feedCountString = String.valueOf((Math.floor(feedCount * 10 / 10000)) / 10);
            // The integer division before floor drops the remainder, so 12345 becomes 12 and then
            // 1.2. A whole value such as 20000 becomes 2.0 and is trimmed to "2".
            if (feedCountString.endsWith(".0")) {
                feedCountString = feedCountString.substring(0, feedCountString.indexOf('.'));
            }
            shareNumber.setVisibility(View.VISIBLE);
            shareNumber.setText(feedCountString + "w");
        } else if (feedCount > 0) {
            shareNumber.setVisibility(View.VISIBLE);
            shareNumber.setText(String.valueOf(feedItem.getShareCount()));
        } else {
            // A share count of zero or below hides the number entirely.
            shareNumber.setVisibility(View.GONE);
        }

        // A flag value of 1 selects the highlighted icon with colour c3, and any other value gives
        // the normal icon with colour g5.
        if (feedItem.getCommentedFlag() == 1) {
            commentIcon.setBackgroundResource(R.drawable.button_comments_s_m);
            commentNumber.setTextColor(getResources().getColor(R.color.c3));
        } else {
            commentIcon.setBackgroundResource(R.drawable.button_comments_n_m);
            commentNumber.setTextColor(getResources().getColor(R.color.g5));
        }

        if (feedItem.getPraisedFlag() == 1) {
            praiseIcon.setBackgroundResource(R.drawable.button_praise_s_m);
            praiseNumber.setTextColor(getResources().getColor(R.color.c3));
        } else {
            praiseIcon.setBackgroundResource(R.drawable.button_praise_n_m);
            praiseNumber.setTextColor(getResources().getColor(R.color.g5));
        }

        if (!UserUtils.isCurrentUser(userSession.getUserId())) {
            this.shareLayout.setVisibility(View.VISIBLE);
            footerDivider.setVisibility(View.VISIBLE);
        } else {
            this.shareLayout.setVisibility(View.VISIBLE);
            footerDivider.setVisibility(View.VISIBLE);
        }

        // The praise icon gets both a click and a touch listener, and onTouch's return value
        // decides whether the click also fires.
        praiseLayout.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        praiseIcon.setOnTouchListener(this);

        commentLayout.setOnClickListener(this);

        // The source-group line appears only for feed type 4 with a positive source group id and a
        // non-empty name. Otherwise it is hidden and its listener is removed.
        if (feedItem.getSourceGroupId() > 0 && !TextUtils.isEmpty(feedItem.getSourceGroupName()) && feedItem.getFeedType() == 4) {
            fromGroupLayout.setVisibility(View.VISIBLE);
            fromGroupLayout.setOnClickListener(this);
            fromGroupName.setText(TextFormatter.formatGroupName(feedItem.getSourceGroupName(), userSession.getUserId()));
        } else {
            fromGroupLayout.setVisibility(View.GONE);
            fromGroupLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads itemData afresh instead of the feedItem field.
        FeedEntity feedItem = (FeedEntity) itemData;
        switch (v.getId()) {
            case R.id.follow_share_number_layout:
                ShareActivity.start(activity, feedItem.getGroupId(), feedItem.getFeedId());
                break;
            case R.id.follow_praise_layout:
            case R.id.follow_praise_icon:
                // For a group the user has not joined, with a group id above zero, the join prompt
                // appears when member state and display mode are both 0. Otherwise the profile
                // prompt appears when no world user info exists. Joined groups, or a group id of 0
                // or below, go straight to the animation.
                if (!GroupManager.getInstance().getGroupCache().isJoined(feedItem.getGroupId()) && feedItem.getGroupId() > 0) {
                    if (feedItem.getMemberState() == 0 && getDisplayMode() == 0) {
                        showJoinGroupDialog(feedItem);
                    } else if (!WorldUserManager.getInstance().hasWorldUserInfo()) {
                        showWorldUserInfoDialog(feedItem);
                    } else {
                        showPraiseAnimation(praiseIcon);
                    }
                } else {
                    showPraiseAnimation(praiseIcon);
                }
                break;
            case R.id.follow_praise_more:
                FeedPraiseListActivity.start(activity, feedItem.getGroupId(), feedItem.getPraiseInfo());
                break;
            case R.id.follow_comment_layout:
                FeedDetailActivity.start(activity, feedItem.getGroupId(), feedItem.getFeedId(), true);
                break;
            case R.id.feedfooter_mainlayout_sharefrom:
                // Falls back to the feed's own group when there is no positive source group id,
                // although the listener is only set when one exists.
                if (itemData.getSourceGroupId() > 0) {
                    FeedFlowActivity.start(activity, itemData.getSourceGroupId(), flowType);
                } else {
                    FeedFlowActivity.start(activity, itemData.getGroupId(), flowType);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean intercepted = false;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.follow_praise_icon) {
                    // Same gating as onClick. Returning true consumes the press, so no long-press
                    // timer starts and no click follows.
                    if (!GroupManager.getInstance().getGroupCache().isJoined(feedItem.getGroupId()) && feedItem.getGroupId() > 0) {
                        if (feedItem.getMemberState() == 0 && getDisplayMode() == 0) {
                            showJoinGroupDialog(feedItem);
                            return true;
                        }
                        if (!WorldUserManager.getInstance().hasWorldUserInfo()) {
                            showWorldUserInfoDialog(feedItem);
                            return true;
                        }
                    }

                    // A fresh press clears the count and schedules longPressRunnable after the
                    // long-press delay. Release or cancel removes it if it has not run yet.
                    praiseCount = 0;
                    pressStartTime = System.currentTimeMillis();
                    handler.postDelayed(longPressRunnable, longPressTimeout);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.follow_praise_icon) {
                    handler.removeCallbacks(longPressRunnable);
                    // Only a non-zero count is sent, as a long, together with the feed and group
                    // ids.
                    if (praiseCount > 0) {
                        TopicHistoryRequester.sendPraise(feedItem.getFeedId(), feedItem.getGroupId(), (long) praiseCount);
                        lastPraiseTime = System.currentTimeMillis();
                    }
                }
                else {
                    // On release, any view other than the praise icon opens the comment screen for
                    // this feed.
                    FeedDetailActivity.start(activity, feedItem.getGroupId(), feedItem.getFeedId(), true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.follow_praise_icon) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
        }

        // The praise icon's event is consumed only when praiseCount is above zero. A short tap
        // therefore returns false, and the click listener still runs. Other views never consume
        // the event.
        if (v.getId() == R.id.follow_praise_icon) {
            intercepted = praiseCount > 0;
        }

        return intercepted;
    }

    private void showPraiseAnimation(View v) {
        if (praiseAnimView != null) {
            // Plays with offsets -200 and -200 when an animation view was supplied through
            // setPraiseAnimView. Without one, only the tap counting runs.
            praiseAnimView.playAnimation(v, -200, -200);
        }
        tapCount++;
        // Removing before reposting keeps a single pending reset, which each tap pushes back to
        // one long-press delay after the latest tap.
        handler.removeCallbacks(tapResetRunnable);
        handler.postDelayed(tapResetRunnable, longPressTimeout);
    }

    protected void showJoinGroupDialog(final FeedEntity feedItem) {
        HintDialog builder = new HintDialog(activity).init();
        builder.setTitle(AppUtils.getString(R.string.world_unJoin_group));
        // Both button listeners receive this layout and the dialog, and the confirm listener also
        // receives the feed.
        builder.setPositiveButton(AppUtils.getString(R.string.world_feedflow_groupstatus_notin), 0, getResources().getColor(R.color.c2), new JoinGroupConfirmListener(this, builder, feedItem));
        builder.setNegativeButton(AppUtils.getString(R.string.world_group_jion_cancel), 0, 0, new JoinGroupCancelListener(this, builder));
        builder.show();
    }

    protected void showWorldUserInfoDialog(final FeedEntity feedItem) {
        HintDialog builder = new HintDialog(activity).init();
        builder.setTitle(AppUtils.getString(R.string.world_unWorldUserinfo));
        builder.setPositiveButton(AppUtils.getString(R.string.world_settingworlduserinfo), 0, getResources().getColor(R.color.c2), new WorldUserInfoConfirmListener(this, builder));
        builder.setNegativeButton(AppUtils.getString(R.string.world_group_jion_cancel), 0, 0, new WorldUserInfoCancelListener(this, builder));
        builder.show();
    }

    /**
     * Optional. When it is never set, showPraiseAnimation skips the animation but still counts
     * taps.
     */
    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }

}
