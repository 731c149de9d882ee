/*
 * Shows a vote card with a title, a voting-mode description, an optional deadline and an options
 * grid driven by VoteOptionAdapter. onFinishInflate builds the RecyclerView and its adapter once.
 * bindData casts feedItem to Vote, passes the vote, the view mode and the ids to the adapter, and
 * fills the text views. Whether new options may be added depends on both the vote's allow-add flag
 * and a file-store containsReminder check on the owner id.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.VoteOptionAdapter;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;

import grid.AutoSizeGridLayoutManager;

/**
 * 投票
 */
public class FeedFlowVoteItemLayout extends FeedFlowBaseItemLayout {

    private TextView titleView;
    private TextView descView;
    private TextView endTimeView;
    private RecyclerView recyclerView;
    private VoteOptionAdapter optionAdapter;

    public FeedFlowVoteItemLayout(Context context) {
        super(context);
    }

    public FeedFlowVoteItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowVoteItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.feedflow_vote_title);
        descView = (TextView) findViewById(R.id.feedflow_vote_desc);
        endTimeView = (TextView) findViewById(R.id.feedflow_vote_endtime);
        recyclerView = (RecyclerView) findViewById(R.id.feedflow_vote_recycler_view);

        // setHasFixedSize lets RecyclerView assume that adapter content changes do not change its
        // own size, so it can skip a full relayout on those changes.
        recyclerView.setHasFixedSize(true);
        AutoSizeGridLayoutManager layoutManager = new AutoSizeGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        optionAdapter = new VoteOptionAdapter(context);
        recyclerView.setAdapter(optionAdapter);
    }

    @Override
    protected void bindData() {
        // The vote and getIndex() as view mode reach the adapter first. The ids and options follow
        // at the end of bindData.
        optionAdapter.setVote((Vote) feedItem);
        optionAdapter.setViewMode(getIndex());

        Vote vote = (Vote) feedItem;
        if (TextUtils.isEmpty(vote.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(vote.getTitle());
        }

        StringBuilder builder = new StringBuilder();
        // The description reads like "非记名/多选". An anonymity flag of 1 (an anonymous vote) gives
        // "非记名"; any value other than 1 for the multiple-choice flag gives "非多选".
        if (vote.getAnon() == 1) {
            builder.append("非记名");
        } else {
            builder.append("记名");
        }
        builder.append("/");
        if (vote.getMutiSelect() == 1) {
            builder.append("多选");
        } else {
            builder.append("非多选");
        }
        descView.setText(builder.toString());
        // Clearing the builder does not affect the text already shown, because toString produced a
        // separate String.
        builder.setLength(0);

        // A deadline of 0 means there is no deadline and hides the end-time line.
        if (vote.getDeadline() == 0) {
            endTimeView.setVisibility(View.GONE);
        } else {
            endTimeView.setVisibility(View.VISIBLE);
            String text = String.format(AppUtils.getLocalizedString(R.string.feedflow_vote_endtime),
                    DateUtils.formatDateOptionalTime(vote.getDeadline(), true));
            endTimeView.setText(text);
        }

        // The owner id goes to the adapter as its group id, and the content id goes as its user
        // id.
        optionAdapter.setGroupId(vote.getOwnerId());
        optionAdapter.setUserId(vote.getContentId());
        // Adding is allowed only when getAllowAdd() is 1 and containsReminder matches the owner
        // id. For example, allowAdd 1 with no match gives false.
        optionAdapter.setOptions(vote.getOptions(),
                (vote.getAllowAdd() == 1 && SingletonManager.getInstance().getFileStore().containsReminder(vote.getOwnerId())));
    }

}
