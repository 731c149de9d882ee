/*
 * Shows an already-created vote on the feed publish screen: its title, a line describing its
 * settings, its options in a two-column grid, and its deadline. initView inflates the layout and
 * wires the click handling, and setItem fills the views from a Vote. The same listener serves two
 * targets: the close button removes this view, and a click anywhere else on the layout reopens the
 * vote in MakeVoteActivity for editing. The view type 3 is what FeedLayoutFactory uses to order
 * this view among its siblings.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.MakeVoteActivity;
import com.obdarex.qinjian.adapter.VoteResultAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;

import grid.AutoSizeGridLayoutManager;

/**
 * 发投票说说 —— 已发布投票
 */

public class FeedVoteLayout extends FeedBaseLayout implements View.OnClickListener {

    private TextView title, desc;
    private RecyclerView recyclerView;
    private TextView endTime;
    /**
     * The adapter is created once in initView and refilled on each setItem, so repeated calls
     * replace the shown options rather than add to them.
     */
    private VoteResultAdapter adapter;
    private ImageView closeButton;

    public FeedVoteLayout(Context context) {
        super(context);
    }

    public FeedVoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedVoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is registered on both the close button and the whole layout. onClick tells them
     * apart by view id.
     */
    @Override
    public void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.feedpublish_vote_layout, this);

        title = (TextView) findViewById(R.id.feedpublish_item_vote_title);
        desc = (TextView) findViewById(R.id.feedpublish_item_vote_desc);
        recyclerView = (RecyclerView) findViewById(R.id.feedpublish_item_vote_recycler_view);
        endTime = (TextView) findViewById(R.id.feedpublish_item_vote_endtime);
        closeButton = (ImageView) findViewById(R.id.feedpublish_item_vote_close);

        closeButton.setOnClickListener(this);
        setOnClickListener(this);

        recyclerView.setHasFixedSize(true);
        // The grid is fixed at two columns for the option results.
        AutoSizeGridLayoutManager manager = new AutoSizeGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new VoteResultAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setItem(ContentPart part) {
        super.setItem(part);
        // setItem expects a Vote. Any other ContentPart throws ClassCastException here, after the
        // base class has already stored it.
        Vote vote = (Vote) part;

        // 标题
        if (TextUtils.isEmpty(vote.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(vote.getTitle());
        }

        // 详细描述
        StringBuilder tmp = new StringBuilder();

        // Each of the three flags counts as set only when it equals 1; any other value selects the
        // second wording.
        if (vote.getAnon() == 1) {
            tmp.append("非记名");
        } else {
            tmp.append("记名");
        }

        tmp.append("、");

        if (vote.getMutiSelect() == 1) {
            tmp.append("多选");
        } else {
            tmp.append("非多选");
        }

        tmp.append("、");

        if (vote.getAllowAdd() == 1) {
            tmp.append("成员可添加选项");
        } else {
            tmp.append("成员不可添加选项");
        }

        // For example, anon 1, mutiSelect 0 and allowAdd 1 build "非记名、非多选、成员可添加选项", which is then
        // put into the localized format string.
        String descText = String.format(AppUtils.getLocalizedString(R.string.feedpublish_vote_desc), tmp.toString());

        desc.setText(descText);

        // 投票选项列表
        adapter.setOptions(vote.getOptions());

        // 截止时间
        if (vote.getDeadline() == 0) {
            // A deadline of 0 means no deadline, so the end-time row is hidden rather than showing
            // a formatted zero time.
            endTime.setVisibility(View.GONE);
        } else {
            endTime.setVisibility(View.VISIBLE);

            String endTimeText = String.format(AppUtils.getLocalizedString(R.string.feedpublish_vote_endtime),
                    DateUtils.formatDateOptionalTime(vote.getDeadline(), true));

            endTime.setText(endTimeText);
        }
    }

    @Override
    public int getViewType() {
        // This number only orders views in FeedLayoutFactory.findInsertIndex: lower types sit
        // earlier in the parent, and a second vote replaces the item of this view.
        return 3;
    }

    @Override
    public ContentPart getItem() {
        // This returns the part stored by the base setItem, which is the Vote passed in most
        // recently.
        return item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedpublish_item_vote_close:
                // removeSelf comes from the base class and takes this view out of the publish
                // screen.
                removeSelf();
                break;
            // The cast requires the layout's context to be an Activity. The current vote is handed
            // over together with the mode value 4.
            default:
                // 根据已发布投票打开投票创建页面
                MakeVoteActivity.start((Activity) context, 4, (Vote) item);
                break;
        }
    }
}
