/*
 * Adapter that shows one header row followed by one row per GroupInfo. Adapter position p displays
 * items.get(p - headerCount). Each content row stores its adapter position as the tag on both its
 * image and name views. The adapter is itself the click listener: it turns that tag back into a
 * group and opens the feed flow for that group's id. setItems replaces the whole list and redraws
 * every row.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupDataSource extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		View.OnClickListener {

	/**
	 * Holds our header view.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * Placeholder.
	 */
	public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

		protected PlaceholderViewHolder() {
			super(null);
		}
	}

	/**
	 * The ordinals serve as the view-type ints: header is 0 and content is 1.
	 */
	public enum ItemType {
		ITEM_TYPE_HEADER, ITEM_TYPE_CONTENT
	}

	/**
	 * Number of leading header rows, set to 1 by the constructor. Every position-to-index
	 * conversion subtracts it.
	 */
	protected int headerCount;

	class InterestViewHolder extends RecyclerView.ViewHolder {

		public final ImageView imageView;

		public final TextView nameView;

		public InterestViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.feedflow_interest_item_img);
			nameView = (TextView) view.findViewById(R.id.feedflow_interest_item_name);

			// The adapter handles clicks for both views. onClick finds the row through the
			// position tag that onBindViewHolder sets.
			imageView.setOnClickListener(GroupDataSource.this);
			nameView.setOnClickListener(GroupDataSource.this);
		}
	}

	private List<GroupInfo> items = new ArrayList<GroupInfo>();

	private Context context;

	public GroupDataSource(Context c) {
		context = c;
		headerCount = 1;
	}

	public void setItems(List<GroupInfo> groups) {
		// The caller's list is kept by reference, so later changes to it show only after another
		// notify call.
		items = groups;
		notifyDataSetChanged();
	}

	/**
	 * Creates the header view holder.
	 */
	public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
		return newHeaderViewHolder(parent);
	}

	/**
	 * Creates the content view holder.
	 */
	public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
		return newContentViewHolder(parent);
	}

	/**
	 * Creates a view holder for a content item.
	 */
	private RecyclerView.ViewHolder newContentViewHolder(ViewGroup parent) {
		// Load content item views.

		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.listitem_feedflow_interest, parent, false);

		return new InterestViewHolder(view);
	}

	/**
	 * Creates a simple header view holder.
	 */
	private RecyclerView.ViewHolder newHeaderViewHolder(ViewGroup parent) {

		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.listitem_feedflow_interest_header, parent, false);

		return new HeaderViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof PlaceholderViewHolder) {
		} else if (holder instanceof InterestViewHolder) {
			// Skips binding when the list is null or the position runs past it. With headerCount 1
			// and 3 items, positions 1 to 3 map to indices 0 to 2.
			if (items != null && (position - headerCount) < items.size()) {
				InterestViewHolder vh = (InterestViewHolder) holder;
				GroupInfo group = items.get(position - headerCount);

				DisplayOptions options = new DisplayOptions();
				ImageDisplayHelper.displayImage(group.getAvatar(), vh.imageView, options);

				vh.nameView.setText(group.getName());

				// The tag holds the adapter position, not the list index, so onClick subtracts
				// headerCount again.
				vh.imageView.setTag(position);
				vh.nameView.setTag(position);
			}
		}
	}

	public int getContentCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// With headerCount 1, only position 0 is a header.
		if (headerCount != 0 && position < headerCount) {
			return ItemType.ITEM_TYPE_HEADER.ordinal();
		} else {
			return ItemType.ITEM_TYPE_CONTENT.ordinal();
		}
	}

	@Override
	public int getItemCount() {
		// One header plus 3 groups gives 4 rows.
		return headerCount + getContentCount();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
			return createHeaderViewHolder(parent);
		} else if (viewType == ItemType.ITEM_TYPE_CONTENT.ordinal()) {
			return createContentViewHolder(parent);
		}
		// A view type other than the two ordinals yields no holder.
		return null;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.feedflow_interest_item_img:
		case R.id.feedflow_interest_item_name:
			Object tag = v.getTag();
			if(tag != null) {
				// The tag is a boxed int from setTag(position), so String.valueOf followed by
				// parseInt recovers it.
				int pos = Integer.parseInt(String.valueOf(tag));
				int index = pos - headerCount;
				GroupInfo group = items.get(index);
				
				// Opens the feed flow for the tapped group's id, passing 0 as the third argument.
				FeedFlowActivity.start(context, group.getGid(), 0);
				break;
			}
		}
	}

}
