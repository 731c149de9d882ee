/*
 * Shows a message's text clamped to a line limit, with a toggle label when the text runs long, and
 * caches the measured result on the TextMessage. bindFeed reuses a cached limit when the feed's
 * mode is positive. Otherwise it shows every line; once the text view calls onComplete, a posted
 * LineCountChecker measures the line count, clamps the text or hides the toggle, and writes the
 * limit back to mode and the toggle state to the highlighted flag. Clicking the toggle opens
 * FeedDetailActivity for the message rather than expanding the text in place.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        JyAtTextView.RenderCallback {
    //最多显示
    public int maxCollapsedLines = 5;

    private TextView toggleView;
    private String spreadLabel;
    private JyAtTextView descView;

    private TextMessage feed;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spreadLabel = context.getString(R.string.desc_spread);

        View v = inflate(context, R.layout.view_collapsible_textview, this);
        descView = (JyAtTextView) v.findViewById(R.id.desc_tv);
        toggleView = (TextView) v.findViewById(R.id.desc_op_tv);

        toggleView.setText(spreadLabel);
        toggleView.setOnClickListener(this);
        setOnLongClickListener(this);
        descView.setCallback(this);
    }

    public final void bindFeed(TextMessage feed, String owner) {
        this.feed = feed;
        // A positive mode is a limit stored earlier by LineCountChecker, so measuring is skipped;
        // zero or less means the feed has not been measured yet.
        if (feed.getMode() > 0) {
            descView.setMaxLines(feed.getMode());  //动态最多显示行数
            if (feed.isHighlighted()) {
                toggleView.setVisibility(VISIBLE);
            } else {
                toggleView.setVisibility(GONE);
            }
        } else {
            descView.setMaxLines(Integer.MAX_VALUE);
            toggleView.setVisibility(GONE);   //动态隐藏 展开和收起
        }
        descView.setEntity(feed, owner);
    }

    public void setTextExpanded(boolean value) {
        // Only forwards the flag to descView.setAvatarEnabled; line limits and toggle visibility
        // are not touched.
        descView.setAvatarEnabled(value);
    }

    public void setMaxCollapsedLines(int value) {
        maxCollapsedLines = value;
    }

    @Override
    public void onClick(View v) {
        FeedDetailActivity.start(getContext(), feed.getOwnerId(), feed.getContentId());
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false; //不拦截长按事件
    }

    @Override
    public void onComplete() {
        //若达不到maxCollapsedLines的高度，就显示完全
        if (feed.getMode() <= 0) {
            // Posted so the line count is read on a later pass of the main loop, after this
            // callback returns; skipped when bindFeed already applied a stored limit.
            post(new LineCountChecker());
        }
    }

    /**
     * 根据行数显示或隐藏"展开"按钮
     */
    class LineCountChecker implements Runnable {
        @Override
        public void run() {
            // With maxCollapsedLines 5, text wrapping to 8 lines is clamped to 5 with the toggle
            // shown, while 3 lines hide the toggle and stay in full.
            if (descView.getLineCount() <= maxCollapsedLines) {
                toggleView.setVisibility(GONE);  //隐藏快速切换展开和收起按钮
                feed.setHighlighted(false);
            } else {
                descView.setMaxLines(maxCollapsedLines);
                toggleView.setVisibility(VISIBLE);//显示快速切换展开和收起按钮
                feed.setHighlighted(true);
            }
            // getMaxLines needs API 16, so older devices store 0 and the feed is measured again on
            // every bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                feed.setMode(descView.getMaxLines());
            } else {
                feed.setMode(0);
            }
        }
    }

}
