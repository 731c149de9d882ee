/*
 * Shows a feed of ContentPart posts in a RecyclerView between one header spacer and one footer
 * spacer. Each post's display type doubles as its view type, so FeedFlowItemLayoutFactory builds a
 * matching layout per type, while -1000 and 1000 select the header and the footer. On bind,
 * FeedItemViewHolder gives the layout the shared provider and finder callbacks, the post and the
 * one before it, the view mode and the post as its tag. A tap on a post goes through onClick to
 * the detail screen. setFeeds replaces the whole list, while updateFeed refreshes only the changed
 * post's row when it can find it.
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
import com.obdarex.qinjian.views.feed.flow.FeedFlowFooterWorldItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * FeedFlow Adapter
 * 
 * 
 */

public class WorldFollowFeedFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
	
	/**
	 * Starts at 1; updateFeed sets it to 1 again whenever it receives a non-empty list.
	 */
	protected int footerCount;
	protected Context context;
    /**
     * Applied to each item layout during bind; setViewMode does not notify, so the new mode
     * reaches only rows bound afterward.
     */
    private int viewMode;// FeedFlowBaseItemLayout的显示模式
    protected int headerCount;
	private List<ContentPart> feeds = new ArrayList<ContentPart>();
	/**
	 * Handed only to FeedFlowFooterWorldItemLayout rows on bind; it stays null if
	 * setPraiseAnimView is never called.
	 */
	private FeedPraiseAnimView praiseAnimView;
	
	public WorldFollowFeedFlowAdapter(Context context) {
		this.context = context;
		this.headerCount = 1;
		this.footerCount = 1;
	}
	
	public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
		this.praiseAnimView = praiseAnimView;
	}

	public void setViewMode(int mode) {
		this.viewMode = mode;
	}

	public void setFeeds(List<ContentPart> feeds) {
		this.feeds = new ArrayList<ContentPart>(feeds);
		notifyDataSetChanged();
	}

	public void updateFeed(List<ContentPart> feeds, ContentPart contentPart) {
		// A non-empty list restores the footer; an empty one leaves footerCount as it was.
		if(feeds != null && feeds.size() > 0) {
			this.footerCount = 1;
		}
		this.feeds = new ArrayList<ContentPart>(feeds);
		
		int pos = -1;
		// Searches from the end for a post matching both content id and type, so the last matching
		// entry in the list wins.
		for (int i = feeds.size() - 1; i >= 0; i--) {
			ContentPart cp = feeds.get(i);
			if (cp.getContentId() == contentPart.getContentId() && cp.getType() == contentPart.getType()) {
				pos = i;
				break;
			}
		}
		
		if (pos > -1) {
			// Adds headerCount because rows sit one position below list indexes; for example, list
			// index 2 is row 3.
			notifyItemChanged(pos + headerCount);
		} else {
			// Falls back to a full refresh when the post is not in the new list.
			notifyDataSetChanged();
		}
	}

	/**
	 * Shared by every item layout as its info provider.
	 */
	AlbumProvider praiseCallback = new DefaultAlbumProvider(this);

	/**
	 * Shared by every item layout as its user cache.
	 */
	EntityFinder detailCallback = new DefaultEntityFinder(this);
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Post display types must stay above -1000 and below 1000, or they would be routed to the
		// header or footer builders.
		return viewType <= -1000 ? createHeaderViewHolder(parent, viewType) :
			viewType >= 1000 ? createFooterViewHolder(parent, viewType) :
					createItemViewHolder(parent, viewType);

	}
	
	@Override
	public int getItemViewType(int position) {
    	// Worked example with one header, 2 posts and one footer: position 0 gives -1000,
    	// positions 1 and 2 give each post's display type, and position 3 gives 3 - (2 + 1) + 1000
    	// = 1000.
    	final int dataCount = getDataCount();
		// headers: -1000 - position, footers: 1000 + offset, items: display type of the feed
		return headerCount != 0 && position < headerCount ? -1000 - position :
              footerCount != 0 && position >= headerCount + dataCount ? position - (dataCount + headerCount) + 1000 :
        			  getItemType(position);
	}
	
	@Override
	public int getItemCount() {
		return headerCount + getDataCount() + footerCount;
	}

	public int getItemType(int position) {
		final int index = position - headerCount;
		ContentPart cp = feeds.get(index);
		return cp.getDisplayType();
	}

	public int getDataCount() {
		return feeds.size();
	}

	public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
		// The header is a plain spacer, so it reuses FooterViewHolder; only type -1000 gets a
		// layout.
		FooterViewHolder holder = null;
		if (viewType == -1000) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_world_space_header,
					parent, false);
			holder = new FooterViewHolder(view);
		}
		return holder;
	}
	
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
			final int viewType) {
		// The factory picks the layout class from the post's display type, passed in as viewType.
		FeedFlowBaseItemLayout cell = FeedFlowItemLayoutFactory.create(
				context, viewType, parent);
		return new FeedItemViewHolder(cell);
	}

	public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
		FooterViewHolder holder = null;
		// Only the first footer type (1000) gets a spacer; other footer types return null.
		if (viewType == 1000) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_footer,
					parent, false);
			holder = new FooterViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header and footer holders are not FeedItemViewHolder, so they are skipped here.
		if (holder instanceof FeedItemViewHolder) {

			int index = position - headerCount;
			ContentPart contentPart = this.feeds.get(index);
			ContentPart prevCp = null;
			// The first post has no predecessor, so its layout receives null as the previous post.
			if (index - 1 >= 0) {
				prevCp = this.feeds.get(index - 1);
			}
			FeedItemViewHolder itemHolder = (FeedItemViewHolder) holder;
			itemHolder.bind(contentPart, prevCp);
			
			// Only the world-footer layout takes the praise animation view.
			if (itemHolder.itemView instanceof FeedFlowFooterWorldItemLayout) {
                ((FeedFlowFooterWorldItemLayout)itemHolder.itemView).setPraiseAnimView(praiseAnimView);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The tag is set in FeedItemViewHolder.bind.
		ContentPart cp = (ContentPart) v.getTag();
		long id = cp.getContentId();
		FeedDetailActivity.start(context, cp.getOwnerId(), id);
	}

	class FeedItemViewHolder extends RecyclerView.ViewHolder {
		
		private FeedFlowBaseItemLayout itemLayout;
		
		public FeedItemViewHolder(View itemView) {
			super(itemView);
			itemLayout = (FeedFlowBaseItemLayout) itemView;
			// Set once when the holder is created; because the tag changes on every bind, onClick
			// always reads the post the row currently shows.
			itemLayout.setOnClickListener(WorldFollowFeedFlowAdapter.this);
		}

		public void bind(ContentPart cp, ContentPart prevCp) {
			itemLayout.setInfoProvider(praiseCallback);
			itemLayout.setUserCache(detailCallback);
			itemLayout.bind(cp, prevCp);
			itemLayout.setTag(cp);
			itemLayout.setMode(viewMode);
			// The view id holds the content id cast to int; onClick reads the content id from the tag.
			itemLayout.setId((int)cp.getContentId());
		}
	}

	/**
	 * Plain holder used for both the header and the footer spacers.
	 */
	public static class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View itemView) {
			super(itemView);
		}

	}
}
