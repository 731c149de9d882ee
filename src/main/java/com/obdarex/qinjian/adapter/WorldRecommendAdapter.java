/*
 * Turns a list of recommend items into rows of the world's recommend page. getItemViewType picks a
 * view type from each item, and onCreateViewHolder inflates the matching layout as a
 * WorldRecommendBaseItemLayout and hands it the refresh layout. onBindViewHolder then passes the
 * item to that row's setData. Every created row is also kept so release can reach it.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.RecommendItem;
import com.obdarex.core.process.db.entity.Recommendation;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.feed.flow.WorldRecommendBaseItemLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Rows of the world's recommend page: the activities pager (type 0), then each recommendation
 * block by its type: 1 a subject, 2 hot groups, 3 new groups, 4 a topic.
 */
public class WorldRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private SwipeRefreshLoadLayout refreshLayout;
    private List<RecommendItem> items = new ArrayList<RecommendItem>();
    /**
     * Every row ever inflated is added here and never removed, so release also reaches rows that
     * have scrolled off screen or are waiting for reuse.
     */
    private final List<WorldRecommendBaseItemLayout> rows = new ArrayList<WorldRecommendBaseItemLayout>();

    public WorldRecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only rows created after this call get the layout, so set it before the list is first shown.
     */
    public void setRefreshLayout(SwipeRefreshLoadLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setData(List<RecommendItem> items) {
        // The list is copied, so later changes to the caller's list don't show until setData runs
        // again.
        this.items = new ArrayList<RecommendItem>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        RecommendItem item = items.get(position);
        // An item that is not a Recommendation becomes the activities row. For example, a
        // Recommendation of type 3 gives view type 3 and the new-groups layout.
        return item instanceof Recommendation ? ((Recommendation) item).getType() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case 0:
                layout = R.layout.listitem_worldrecommend_activity;
                break;
            case 2:
                layout = R.layout.listitem_worldrecommend_hot;
                break;
            case 3:
                layout = R.layout.listitem_worldrecommend_new;
                break;
            case 4:
                layout = R.layout.listitem_worldrecommend_topic;
                break;
            // Type 1 and any type not listed above fall here.
            default:
                layout = R.layout.listitem_worldrecommend_subject;
                break;
        }
        // Each listed layout's root must be a WorldRecommendBaseItemLayout, or this cast fails.
        WorldRecommendBaseItemLayout row = (WorldRecommendBaseItemLayout) LayoutInflater.from(context).inflate(layout, parent, false);
        row.setRefreshLayout(refreshLayout);
        rows.add(row);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WorldRecommendBaseItemLayout) holder.itemView).setData(items.get(position));
    }

    /** Stops the rows' own work (the activities pager's auto-scroll). */
    public void release() {
        for (WorldRecommendBaseItemLayout row : rows) {
            row.release();
        }
    }
}
