/*
 * Binds a plain-text message to a collapsible text view. The collapsed line limit is chosen from
 * the message size, and the starting expanded state comes from whether the file store's
 * containsReminder matches the owner id.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.views.CollapsibleTextView;

/**
 * 纯文字卡片
 */
public class FeedFlowTextItemLayout extends FeedFlowBaseItemLayout
        implements View.OnClickListener, View.OnLongClickListener {
    private CollapsibleTextView textView;

    public FeedFlowTextItemLayout(Context context) {
        super(context);
    }

    public FeedFlowTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowTextItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (CollapsibleTextView) findViewById(R.id.feedflow_text_text);
        // Long clicks go to onLongClick, which returns false, so the event is not consumed and
        // other long-click handling can still run.
        textView.setOnLongClickListener(this);
    }

    @Override
    protected void bindData() {
        TextMessage message = (TextMessage) feedItem;
        // A size of 3 sets the collapsed line limit to Integer.MAX_VALUE, so the text is never
        // folded. Any other size gets the view's default of 5 back, as the view may be recycled.
        if (message.getSize() == 3) {
            textView.setMaxCollapsedLines(Integer.MAX_VALUE);
        } else {
            textView.setMaxCollapsedLines(5);
        }
        // The expanded state is set explicitly on both branches, so a rebound view does not keep
        // the previous message's expanded or collapsed state.
        if (SingletonManager.getInstance().getFileStore().containsReminder(message.getOwnerId())) {
            textView.setTextExpanded(true);
        } else {
            textView.setTextExpanded(false);
        }
        // bindFeed is called last, after the line limit and expanded state are set, so the content
        // is laid out under those settings.
        textView.bindFeed(message, message.getContent());
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
