/*
 * Backs a RecyclerView of feed entries framed by one space header and one space footer, so an
 * adapter position equals the feed index plus headerCount. getItemViewType gives headers codes
 * from -1000 downward, the footer -900 and feed rows their own display type, and
 * onCreateViewHolder routes on those codes to the three create methods. Feed rows are bound
 * together with the previous feed, receive the listeners and flow type held by the setters, and
 * carry their feed in the view tag so that a tap opens the detail screen through onClick.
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
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowFooterItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态流列表适配器
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Starts empty so the counts work before setFeeds; setFeeds stores a copy, so later changes to
     * the caller's list are not seen.
     */
    private List<ContentPart> feeds = new ArrayList<>();
    protected Context context;
    protected int headerCount;
    protected int footerCount;

    private AlbumProvider flowListener;
    private EntityFinder itemListener;
    private long feedId;
    private long ownerId;
    private FeedPraiseAnimView praiseAnimView;
    private int flowType;

    public FeedAdapter(Context context) {
        this.context = context;
        // One header and one footer are counted from construction, so getItemCount is 2 even with
        // no feeds.
        headerCount = 1;
        footerCount = 1;
    }

    public void setFlowListener(AlbumProvider flowListener) {
        this.flowListener = flowListener;
    }

    public void setItemListener(EntityFinder itemListener) {
        this.itemListener = itemListener;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public void setFeeds(List<ContentPart> feeds) {
        this.feeds = new ArrayList<>(feeds);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes at or below -1000 are headers, matching getItemViewType's -1000 - position; a feed
        // display type in that range or equal to -900 would be routed to the wrong builder.
        if (viewType <= -1000) {
            return createHeaderViewHolder(parent, viewType);
        } else if(viewType == -900) {
            return createFooterViewHolder(parent, viewType);
        } else {
            return createFeedViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int feedCnt = getFeedCount();
        // With 1 header and 3 feeds, position 0 gives -1000, positions 1 to 3 give the feed
        // display types, and position 4 (at or past 3 + 1) gives -900.
        if (headerCount != 0 && position < headerCount) {
            return -1000 - position;
        } else if (footerCount != 0 && position >= (feedCnt + headerCount)) {
            return -900;
        } else {
            return getItemType(position);
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + getFeedCount() + footerCount;
    }

    public int getItemType(int position) {
        // Turns an adapter position into a feed index; with one header, position 1 reads feeds[0].
        int idx = position - headerCount;
        return feeds.get(idx).getDisplayType();
    }

    public int getFeedCount() {
        return feeds.size();
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every header code builds the same space header layout, whatever the viewType.
        switch (viewType) {
            default:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_header, parent, false);
                RecyclerView.ViewHolder holder = new HeaderViewHolder(header);
                return holder;
        }
    }

    public RecyclerView.ViewHolder createFeedViewHolder(ViewGroup parent, int viewType) {
        // The factory picks the layout from the feed display type; FeedViewHolder casts the result
        // to FeedFlowBaseItemLayout, so it must be that type.
        View layout = FeedFlowItemLayoutFactory.create(context, viewType, parent);
        RecyclerView.ViewHolder holder = new FeedViewHolder(layout);
        return holder;
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_footer, parent, false);
        RecyclerView.ViewHolder holder = new FooterViewHolder(footer);
        return holder;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // headers have nothing to bind
        } else if(holder instanceof FeedViewHolder) {
            int idx = position - headerCount;
            ContentPart feed = feeds.get(idx);
            ContentPart prevFeed = null;
            // The first feed has no previous entry and is bound with null.
            if ((idx - 1) >= 0) {
                prevFeed = feeds.get(idx - 1);
            }

            FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
            feedViewHolder.bind(feed, prevFeed);

            // Only footer-style item layouts receive the praise animation view, handed over on
            // each bind, so a later setPraiseAnimView reaches rows as they rebind.
            if (holder.itemView instanceof FeedFlowFooterItemLayout) {
                FeedFlowFooterItemLayout footer = (FeedFlowFooterItemLayout) holder.itemView;
                footer.setPraiseAnimView(praiseAnimView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the feed, set in FeedViewHolder.bind.
        long id = ((ContentPart) v.getTag()).getContentId();
        // Opens the detail screen with the adapter's feedId and the tapped entry's content id.
        FeedDetailActivity.start(context, feedId, id);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FeedViewHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public FeedViewHolder(View itemView) {
            super(itemView);
            itemLayout = (FeedFlowBaseItemLayout) itemView;
            // The adapter itself handles taps on every feed row; set once when the holder is
            // created.
            itemLayout.setOnClickListener(FeedAdapter.this);
        }

        public void bind(ContentPart feed, ContentPart prevFeed) {
            // Listeners and mode are reapplied on each bind, so values set after a row was created
            // take effect when it rebinds.
            itemLayout.setInfoProvider(flowListener);
            itemLayout.setUserCache(itemListener);
            itemLayout.bind(feed, prevFeed);
            itemLayout.setMode(flowType);
            itemLayout.setTag(feed);
            // The view id holds the content id cast to int; onClick reads the content id from the tag.
            itemLayout.setId((int)feed.getContentId());
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
