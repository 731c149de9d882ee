/*
 * Fills a RecyclerView with the groups of one recommendation block by listening to the session
 * processor for message 36875. The constructor registers the adapter; onAck takes only a CallEvent
 * whose param is a List and whose group id equals this block's id, then on the UI thread swaps in
 * a copy and redraws. release has to be called to unregister, or the processor keeps holding the
 * adapter and, through it, its activity. Each row view gets this adapter as click listener when
 * created, binding stores the group as its tag, and onClick reads the tag back to open the feed.
 */
package com.obdarex.qinjian.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.RecommendGroup;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of one recommendation block. It listens for the block's group list (36875, the
 * block's id in groupId) itself until release; a tap opens the group's feed as the world shows
 * it (type 2).
 */
public class RecommendGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AckListener, View.OnClickListener {
    private final Activity context;
    /**
     * The block id an incoming group list must carry in its group id.
     */
    private final long id;
    private List<RecommendGroup> groups = new ArrayList<RecommendGroup>();

    public RecommendGroupAdapter(Activity context, long id, int type, RecyclerView recyclerView) {
        this.context = context;
        this.id = id;
        // Registering in the constructor means a list can arrive before any row is laid out; it
        // simply replaces groups.
        SessionManager.getInstance().getProcessor().registerListener(36875, this);
    }

    public void release() {
        SessionManager.getInstance().getProcessor().unregisterListener(36875, this);
    }

    @Override
    public void onAck(ResponseEntity response) {
        // Any other response gives a null param, which fails the instanceof List test, so the
        // CallEvent cast in the next condition only runs on CallEvents.
        final Object param = response instanceof CallEvent ? ((CallEvent) response).param : null;
        if (param instanceof List && ((CallEvent) response).getGroupId() == id) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The copy is made on the UI thread so the list the adapter reads only changes
                    // there; the element cast is unchecked.
                    groups = new ArrayList<RecommendGroup>((List<RecommendGroup>) param);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recommend_group, parent, false);
        // One listener serves all rows; which group was tapped comes from the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendGroup group = groups.get(position);
        View v = holder.itemView;
        // Rewritten on every bind so a recycled view opens the group it now shows.
        v.setTag(group);
        ImageDisplayHelper.displayImage(group.getAvatar(), (ImageView) v.findViewById(R.id.recommend_group_avatar), new DisplayOptions());
        ((TextView) v.findViewById(R.id.recommend_group_name)).setText(group.getName());
        ((TextView) v.findViewById(R.id.recommend_group_desc)).setText(group.getDescription());
        ((TextView) v.findViewById(R.id.recommend_group_count)).setText(String.valueOf(group.getMemberCount()));
    }

    @Override
    public void onClick(View v) {
        RecommendGroup group = (RecommendGroup) v.getTag();
        FeedFlowActivity.start(context, group.getGid(), 2);
    }
}
