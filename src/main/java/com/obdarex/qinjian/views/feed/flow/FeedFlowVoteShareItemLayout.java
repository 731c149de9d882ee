/*
 * Shows a shared vote as text only: the title, a voting-mode description and an optional deadline,
 * with no options list. bindData casts feedItem to Vote and hides the title or deadline view when
 * its value is empty or 0. All three views are found once in onFinishInflate.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;

/**
 * 投票分享
 */
public class FeedFlowVoteShareItemLayout extends FeedFlowBaseItemLayout {

    private TextView titleView;
    private TextView descView;
    private TextView endTimeView;

    public FeedFlowVoteShareItemLayout(Context context) {
        super(context);
    }

    public FeedFlowVoteShareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowVoteShareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.feedflow_vote_title);
        descView = (TextView) findViewById(R.id.feedflow_vote_desc);
        endTimeView = (TextView) findViewById(R.id.feedflow_vote_endtime);
    }

    @Override
    protected void bindData() {

        Vote vote = (Vote) feedItem;
        // Both visibility branches are set, so a view bound again shows or hides the title
        // according to the current vote only.
        if (TextUtils.isEmpty(vote.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(vote.getTitle());
        }

        // This builds "X/Y", for example "记名/非多选" when neither flag is 1 (an anonymity flag of 1
        // is an anonymous vote, "非记名").
        StringBuilder builder = new StringBuilder();
        if (vote.getAnon() == 1) {
            builder.append("非记名");
        } else {
            builder.append("记名");
        }
        builder.append("/");
        // A multi-select flag of 1 appends 多选 and any other value appends 非多选, so flags 0 and 2
        // produce the same text.
        if (vote.getMutiSelect() == 1) {
            builder.append("多选");
        } else {
            builder.append("非多选");
        }
        descView.setText(builder.toString());
        builder.setLength(0);

        // A deadline of 0 hides the end-time line. Otherwise the localized format receives the
        // deadline formatted by formatDateOptionalTime, with true as its second argument.
        if (vote.getDeadline() == 0) {
            endTimeView.setVisibility(View.GONE);
        } else {
            endTimeView.setVisibility(View.VISIBLE);
            String text = String.format(AppUtils.getLocalizedString(R.string.feedflow_vote_endtime),
                    DateUtils.formatDateOptionalTime(vote.getDeadline(), true));
            endTimeView.setText(text);
        }
    }

}
