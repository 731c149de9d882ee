/*
 * Drives a RecyclerView feed of ContentPart entries whose positions split into header, data and
 * footer ranges, each mapped to view types that onCreateViewHolder turns into holders. Data rows
 * get views from FeedFlowItemLayoutFactory keyed by each entity's display type. Each is bound with
 * its entity, the entity one position earlier, the shared praise and comment callbacks and the
 * current mode. Tapping a row opens FeedDetailActivity for that entity. Recycled rows are
 * detached, and releaseActivityItem detaches the last bound activity layout.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.obdarex.qinjian.views.feed.flow.FeedFlowActivityItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowFooterWorldItemLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Copied on every set, so later changes to the caller's list do not reach the adapter until
     * the next set or refresh.
     */
    private List<ContentPart> items = new ArrayList<>();

    protected Context context;
    protected int headerCount;
    protected int footerCount;
    private int mode;
    private FeedPraiseAnimView praiseAnimView;
    private FeedFlowActivityItemLayout activityItemLayout;

    public FeedFlowAdapter(Context context) {
        this.context = context;
        this.headerCount = 0;
        // Starts with no headers and one footer, so an empty feed still has one row.
        this.footerCount = 1;
    }

    public void setMode(int mode) {
        this.mode=mode;
    }

    public void setPraiseAnimView(FeedPraiseAnimView prasieAnimView) {
        this.praiseAnimView = prasieAnimView;
    }

    public void setItems(List<ContentPart> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Copies the new list, then searches it from the end for an entry with the same content id and
     * type. If one is found, only that row is redrawn, shifted by headerCount; otherwise the whole
     * list is redrawn. footerCount is raised to 1 for a non-empty list and is never lowered here.
     */
    public void refreshItem(List<ContentPart> items ,  ContentPart entity){
        if(items != null && items.size() > 0){
            footerCount = 1;
        }
        this.items = new ArrayList<>(items);

        int index = -1;
        for(int i = items.size() -1 ; i >= 0 ; i--){
            if((items.get(i).getContentId() ==  entity.getContentId()) && (items.get(i).getType() == entity.getType())){
                index = i;
                break;
            }
        }
        if(index > -1){
            notifyItemChanged(index + headerCount);
        }else{
            notifyDataSetChanged();
        }
    }


    /**
     * Created once per adapter and handed to every bound row.
     */
    AlbumProvider praiseCallback = new PraiseCallbackAdapter(this);
    EntityFinder commentCallback = new CommentCallbackAdapter(this);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types at or below HEADER become headers, types at or above FOOTER become footers, and
        // everything else is a display type; display types must lie strictly between -1000 and
        // 1000 to get item holders.
        return viewType <= HEADER ? createHeaderHolder(parent, viewType) :
                viewType >= FOOTER ? createFooterHolder(parent, viewType) :
                        createItemHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();

        // With no headers, one footer and 5 items, positions 0 to 4 return each item's display
        // type, and position 5 returns FOOTER + 0 = 1000. Header types count down, so a second
        // header would be -1001.
        return (headerCount != 0 && position < headerCount)
                ? HEADER - position
                : (footerCount != 0 && position >= headerCount + dataCount)
                ? FOOTER + (position - (dataCount + headerCount))
                : getDataType(position);
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerCount;
    }


    private final static int HEADER = -1000;
    private final static int FOOTER = 1000;

    public int getDataType(int position) {
        // Data positions are offset by the header count before indexing items.
        int pos = position - headerCount;
        ContentPart entity = items.get(pos);
        return entity.getDisplayType();
    }

    public int getDataCount() {
        return items.size();
    }

    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the type equal to HEADER gets a view; any other header type yields a null holder.
        if (viewType == HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_world_space_header, parent, false);
            holder = new SpaceViewHolder(v);
        }
        return holder;
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = FeedFlowItemLayoutFactory.create(context, viewType, parent);
        RecyclerView.ViewHolder holder = new FeedItemViewHolder(v);
        return holder;
    }

    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the type equal to FOOTER gets the spacer view; any other footer type yields a null
        // holder.
        if (viewType == FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_footer, parent, false);
            holder = new SpaceViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders need no binding.
        if (holder instanceof FeedItemViewHolder) {
            int pos = position - headerCount;
            ContentPart entity = items.get(pos);
            // This is the entity one list position earlier, or null for the first data row.
            ContentPart nextItem= null;
            if(pos-1>=0)
                nextItem = items.get(pos-1);
            ((FeedItemViewHolder) holder).bindItem(entity,nextItem);
            if(holder.itemView instanceof FeedFlowFooterWorldItemLayout){
                ((FeedFlowFooterWorldItemLayout) holder.itemView).setPraiseAnimView(praiseAnimView);
            }
            if(holder.itemView instanceof FeedFlowActivityItemLayout){
                // Only the most recently bound activity layout is remembered, and
                // releaseActivityItem detaches that one.
                activityItemLayout=(FeedFlowActivityItemLayout) holder.itemView;
            }
        }
    }

    @Override
    public void onClick(View v) {
        ContentPart entity = (ContentPart) v.getTag();
        // The tag carries the entity set in bindItem, with its full content id.
        long comenntId = entity.getContentId();
        FeedDetailActivity.start(context, entity.getOwnerId(), comenntId);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Detaching here releases a row's bound state before the holder is reused for another
        // entity.
        if (holder instanceof FeedItemViewHolder) {
            ((FeedItemViewHolder) holder).unbindItem();
        }
    }

    public void releaseActivityItem(){
        if(activityItemLayout!=null){
            activityItemLayout.onDetach();
        }
    }

    class FeedItemViewHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public FeedItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (FeedFlowBaseItemLayout) itemView;
            itemLayout.setOnClickListener(FeedFlowAdapter.this);
        }

        public void bindItem(ContentPart entity ,ContentPart lastItem) {

            // Callbacks are set before bind so the layout has them while binding. The tag is set
            // so onClick can read the entity, and the view id takes the low 32 bits of the content
            // id.
            itemLayout.setInfoProvider(praiseCallback);
            itemLayout.setUserCache(commentCallback);
            itemLayout.bind(entity,lastItem);
            itemLayout.setTag(entity);
            itemLayout.setMode(mode);
            itemLayout.setId((int) entity.getContentId());
        }

        public void unbindItem() {
            itemLayout.onDetach();
        }
    }

    public static class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
