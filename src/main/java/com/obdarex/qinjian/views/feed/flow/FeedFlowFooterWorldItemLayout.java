/*
 * Draws the footer under a feed item, with read, praise and comment counts, and turns taps and
 * long presses on the praise icon into praise requests sent through FeedCommands. bindData fills
 * the counts and icon states from a MessageBatch and wires the listeners. onClick and onTouch
 * share a gate that may show a not-in-group or missing-profile dialog instead of praising. Taps
 * build up in clickCount and are flushed by hidePraiseAnimRunnable after one long-press timeout of
 * quiet. A held press grows pressCount through longPressRunnable until ACTION_UP sends it. Both
 * paths share pressCount and one Handler, and animations play only once setPraiseAnimView has
 * supplied a view.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;
import com.obdarex.qinjian.feed.CurrentUserCache;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.FeedPraiseAnimView;

/**
 * bindData and onClick cast feedItem to MessageBatch without checking its type.
 */
public class FeedFlowFooterWorldItemLayout extends FeedFlowBaseItemLayout implements
        View.OnClickListener, View.OnTouchListener {
    private RelativeLayout readNumberLayout;
    private ImageView readNumberIcon;
    private TextView readNumberText;
    private RelativeLayout praiseLayout;
    ImageView praiseIcon;
    private TextView praiseNumberText;
    private RelativeLayout commentLayout;
    private ImageView commentIcon;
    private TextView commentNumberText;

    /**
     * Cached in bindData. onTouch reads this copy while onClick and the runnables read feedItem,
     * so bindData must run before any touch arrives.
     */
    private MessageBatch feedBatch;

    private boolean pressHandled = false;
    /**
     * pressCount is the number of praises the current gesture will send. longPressRunnable sets it
     * during a hold, hidePraiseAnimRunnable forces it to 1 or 10 for taps, and it is zeroed on
     * each ACTION_DOWN and after each tap flush. clickCount counts taps since the last flush.
     */
    int pressCount = 0;
    int clickCount = 0;
    /**
     * Wall-clock time of the latest ACTION_DOWN; longPressRunnable measures the hold from it.
     */
    long pressStartTime = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view; both
     * runnables are posted to and removed from this one instance.
     */
    Handler handler = new Handler();
    /**
     * Read once when the class loads and used as T in every timing here: the first hold tick, the
     * tap debounce delay and the animation lengths.
     */
    public final static int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            long delta = System.currentTimeMillis() - pressStartTime;
            // With T for longPressTimeout, the first tick runs about T after ACTION_DOWN, so delta
            // / 4T is 0 and count is 1. Holding 4T gives 3 and 8T gives 5, rising in odd steps
            // that each last 4T because of integer division. A hold of 20T would give 11, which is
            // capped to 10.
            int count = (int) (delta / (longPressTimeout * 4) * 2 + 1);
            if (count > 10) {
                count = 10;
            }
            pressCount = count;
            if (praiseAnimView != null) {
                // The second argument grows as delta / (T/2), about 2 at the first tick, and each
                // animation lasts 4T.
                praiseAnimView.playPraise(praiseIcon, (int) (delta / (longPressTimeout / 2)),
                        longPressTimeout * 4);
                // Ticks again every 500 ms until ACTION_UP or ACTION_CANCEL removes the pending
                // post. With no animation view, no further tick is posted, so pressCount keeps the
                // value from this first run.
                handler.postDelayed(this, 500);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };
    /**
     * Fires once longPressTimeout after the last tap. Two or more taps in that window become a
     * full praise of 10, and a lone tap a praise of 1.
     */
    Runnable hidePraiseAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (clickCount > 1) {
                if (praiseAnimView != null) {
                    praiseAnimView.playPraise(praiseIcon, 10, longPressTimeout);
                }
                pressCount = 10;
            } else if (clickCount == 1) {
                pressCount = 1;
            }
            if (pressCount > 0) {
                FeedCommands.requestFeedPraiseUpdate(feedItem.getContentId(),
                        feedItem.getOwnerId(), pressCount);
                lastPraiseTime = System.currentTimeMillis();
            }
            // Both counters are zeroed so the next burst of taps or the next hold starts from
            // nothing.
            clickCount = 0;
            pressCount = 0;
        }
    };
    /**
     * Time of the most recent praise request, set whether it came from taps or from a hold.
     */
    long lastPraiseTime;
    /**
     * Optional. Every playPraise call is skipped while this is null.
     */
    FeedPraiseAnimView praiseAnimView;

    public FeedFlowFooterWorldItemLayout(Context context) {
        super(context);
    }

    public FeedFlowFooterWorldItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowFooterWorldItemLayout(Context context,
                                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Caches the child views once inflation is done; bindData and onClick use these references
     * directly.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        readNumberLayout = (RelativeLayout) findViewById(R.id.follow_read_number_layout);
        readNumberIcon = (ImageView) findViewById(R.id.follow_read_number_icon);
        readNumberText = (TextView) findViewById(R.id.follow_read_number);
        praiseLayout = (RelativeLayout) findViewById(R.id.follow_praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.follow_praise_icon);
        praiseNumberText = (TextView) findViewById(R.id.follow_praise_number);
        commentLayout = (RelativeLayout) findViewById(R.id.follow_comment_layout);
        commentIcon = (ImageView) findViewById(R.id.follow_comment_icon);
        commentNumberText = (TextView) findViewById(R.id.follow_comment_number);
    }

    /**
     * Refreshes the three counts, both icon states and the listeners from the MessageBatch, so
     * none of these carry over from a previously bound item.
     */
    @Override
    protected void bindData() {
        feedBatch = (MessageBatch) this.feedItem;

        // getLastTime() is shown as the praise count and getBatchEndTime() as the comment count.
        praiseNumberText.setText(String.valueOf(feedBatch.getLastTime()));
        commentNumberText.setText(String.valueOf(feedBatch.getBatchEndTime()));

        long readCount = feedBatch.getUpdateTime();

        if (readCount > 9999) {
            // counts above 9999 are shown in units of ten thousand with one decimal
            String newValue = String.valueOf(Math.floor(readCount * 10 / 10000) / 10);
            if (newValue.endsWith(".0")) {
                newValue = newValue.substring(0, newValue.indexOf('.'));
            }
            readNumberText.setText(newValue + "w");
        } else {
            readNumberText.setText(String.valueOf(feedBatch.getUpdateTime()));
        }
        // A count of exactly 1 shows the selected comment icon in c3; any other value shows the
        // normal icon in g5.
        if (feedBatch.getCount() == 1) {

            commentIcon.setBackgroundResource(R.drawable.button_comments_s_m);
            commentNumberText.setTextColor(getResources().getColor(R.color.c3));
        } else {
            commentIcon.setBackgroundResource(R.drawable.button_comments_n_m);
            commentNumberText.setTextColor(getResources().getColor(R.color.g5));
        }

        // Same rule for the praise icon, driven by getUnread().
        if (feedBatch.getUnread() == 1) {
            praiseIcon.setBackgroundResource(R.drawable.button_praise_s_m);
            praiseNumberText.setTextColor(getResources().getColor(R.color.c3));
        } else {
            praiseIcon.setBackgroundResource(R.drawable.button_praise_n_m);
            praiseNumberText.setTextColor(getResources().getColor(R.color.g5));
        }
        // Both the praise layout and the icon route taps to onClick. The icon also gets onTouch
        // for holds, and the comment area opens the detail screen.
        praiseLayout.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        praiseIcon.setOnTouchListener(this);
        commentLayout.setOnClickListener(this);
    }

    /**
     * A tap on the praise area either shows a gating dialog or adds one tap to the debounced
     * praise. A tap on the comment area opens FeedDetailActivity with the flag true.
     */
    @Override
    public void onClick(View v) {
        MessageBatch item = (MessageBatch) feedItem;
        switch (v.getId()) {
            case R.id.follow_praise_icon:
            case R.id.follow_praise_layout:
                // When the owner id is in the file store's reminders, the gates are skipped and
                // the tap counts at once. Otherwise, state 0 on the item at index 0 shows the
                // not-in-group dialog, and a user without a profile sees the profile dialog;
                // either one ends the click with no praise.
                if (!SingletonManager.getInstance().getFileStore().containsReminder(item.getOwnerId())) {
                    if (item.getState() == 0 && getIndex() == 0) {
                        showNotInGroupDialog(item);
                        break;
                    }
                    if (!CurrentUserCache.getInstance().hasProfile()) {
                        showWorldUserInfoDialog(item);
                        break;
                    }
                    showPraiseAnimation(praiseIcon);
                } else {
                    showPraiseAnimation(praiseIcon);
                }
                break;
            case R.id.follow_comment_layout:
                FeedDetailActivity.start(context, feedItem.getOwnerId(),
                        feedItem.getContentId(), true);
                break;
        }
    }

    /**
     * Returning false on ACTION_DOWN lets the view's own touch handling continue, so a short press
     * still reaches onClick. Returning true at ACTION_UP after a hold stops the view from
     * performing that click, so a hold is not also counted as a tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.follow_praise_icon) {
                    // Same gate as onClick. A dialog shown here consumes the down event, so
                    // neither a hold nor a click follows.
                    if (!SingletonManager.getInstance().getFileStore().containsReminder(
                            feedBatch.getOwnerId())) {
                        if (feedBatch.getState() == 0 && getIndex() == 0) {
                            showNotInGroupDialog(feedBatch);
                            return true;
                        }
                        if (!CurrentUserCache.getInstance().hasProfile()) {
                            showWorldUserInfoDialog(feedBatch);
                            return true;
                        }
                        // Clears the previous gesture's count and schedules the first tick one
                        // timeout later. Releasing sooner removes the tick before it runs, leaving
                        // pressCount at 0.
                        pressCount = 0;
                        pressStartTime = System.currentTimeMillis();
                        handler.postDelayed(longPressRunnable, longPressTimeout);
                    } else {
                        pressCount = 0;
                        pressStartTime = System.currentTimeMillis();
                        handler.postDelayed(longPressRunnable, longPressTimeout);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.follow_praise_icon) {
                    // A cancelled gesture stops ticking but sends nothing; pressCount keeps its
                    // value until the next down.
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.follow_praise_icon) {
                    handler.removeCallbacks(longPressRunnable);
                    // Only a hold that reached at least one tick sends a request, carrying the
                    // count longPressRunnable built up.
                    if (pressCount > 0) {
                        FeedCommands.requestFeedPraiseUpdate(feedItem.getContentId(),
                                feedItem.getOwnerId(), pressCount);
                        lastPraiseTime = System.currentTimeMillis();
                    }
                } else {
                    FeedDetailActivity.start(context, feedItem.getOwnerId(),
                            feedItem.getContentId(), true);
                }
                break;
        }
        // consume the event only when a long press has produced praises
        if (v.getId() == R.id.follow_praise_icon) {
            return pressCount > 0;
        }
        return false;
    }

    /**
     * Each tap plays the tap animation with the fixed -200 arguments, adds to clickCount and
     * restarts the debounce, so hidePraiseAnimRunnable fires once, T after the last tap. For
     * example, three taps each less than T apart give clickCount 3 and a single request of 10.
     */
    private void showPraiseAnimation(View praiseIcon) {
        if (praiseAnimView != null) {
            praiseAnimView.playPraise(praiseIcon, -200, -200);
        }
        clickCount++;
        handler.removeCallbacks(hidePraiseAnimRunnable);
        handler.postDelayed(hidePraiseAnimRunnable, longPressTimeout);
    }

    /**
     * Both buttons only dismiss the dialog; the confirm label is tinted c2.
     */
    protected void showNotInGroupDialog(final MessageBatch feed) {
        HintDialog dialog1 = new HintDialog(context).buildTwoButtonDialog();
        dialog1.setMessage(AppUtils.getLocalizedString(R.string.world_unJoin_group));
        dialog1.setConfirmButton(
                AppUtils.getLocalizedString(R.string.world_feedflow_groupstatus_notin), 0,
                getResources().getColor(R.color.c2), (v) -> {
                    dialog1.dismiss();
                });
        dialog1.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0,
                0, (v) -> {
                    dialog1.dismiss();
                });
        dialog1.show();
    }

    /**
     * Shown when the current user has no profile. Confirm dismisses and opens
     * the world identity (GroupUserInfoConfirmActivity with group 0).
     */
    protected void showWorldUserInfoDialog(final MessageBatch feed) {
        HintDialog dialog1 = new HintDialog(context).buildTwoButtonDialog();
        dialog1.setMessage(AppUtils.getLocalizedString(R.string.world_unWorldUserinfo));
        dialog1.setConfirmButton(
                AppUtils.getLocalizedString(R.string.world_settingworlduserinfo), 0,
                getResources().getColor(R.color.c2), (v) -> {
                    dialog1.dismiss();
                    GroupUserInfoConfirmActivity.start(context, 0L, SessionManager.getInstance().getUid());
                });
        dialog1.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0,
                0, (v) -> {
                    dialog1.dismiss();
                });
        dialog1.show();
    }

    /**
     * Without this call no animation plays, and a hold sends a praise of 1 because
     * longPressRunnable stops after its first tick.
     */
    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }
}
