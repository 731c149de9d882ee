/*
 * Shows the groups the user follows in a RecyclerView, with one header row above the group rows
 * and no footer. getItemViewType maps positions to types: the header gives -1000 and group rows
 * give 1, and onCreateViewHolder routes by those ranges to the header or item holder. Each bound
 * row stores its GroupDetail as the view tag and uses the adapter itself as click listener.
 * onClick then either sends a group-exit command when the operation area is tapped, or opens the
 * group's feed flow when the rest of the row is tapped.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupDetail;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import touch.DraggableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorldFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	
	/**
	 * Rows before the data; a group's list index is its position minus this count.
	 */
	protected int headerCount;

	/**
	 * Rows after the data; with 0 the footer branch of getItemViewType is never taken.
	 */
	protected int footerCount;

    private List<GroupDetail> groups = new ArrayList<GroupDetail>();

    private Context context;

    private RecyclerView recyclerView;

    public WorldFollowAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.headerCount = 1;
        this.footerCount = 0;
    }

    public void setGroups(List<GroupDetail> groups) {
        // Copies the list, so later edits to the caller's list do not change the rows until
        // setGroups is called again.
        this.groups = new ArrayList<GroupDetail>(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
    	// Worked example with headerCount 1 and 3 groups: position 0 gives -1000, and positions 1
    	// to 3 give 1. If footerCount were 1, position 4 would give 4 - (3 + 1) + 1000 = 1000.
    	final int dataCount = getDataCount();
		// headers: -1000 - position, footers: 1000 + offset, items: 1
		return headerCount != 0 && position < headerCount ? -1000 - position :
              footerCount != 0 && position >= headerCount + dataCount ? position - (dataCount + headerCount) + 1000 :
        			  1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Types of -1000 and below are headers, types of 1000 and above are footers, and anything
		// between is a group row.
		return viewType <= -1000 ? createHeaderViewHolder(parent, viewType) :
				viewType >= 1000 ? createFooterViewHolder(parent, viewType) :
						createItemViewHolder(parent, viewType);

	}

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
    	RecyclerView.ViewHolder holder = null;
		// Only the first header type (-1000) gets a layout; any other header type yields null.
		if (viewType == -1000) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_world_space_header,
					parent, false);
			holder = new HeaderViewHolder(view);
		}
		return holder;
	}

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_worldfollow, parent, false);
		return new WorldFollowViewHolder(view);
	}

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the type from the position, so only group rows (type 1) are bound; the header
        // needs no data.
        int itemType = getItemViewType(position);
		if(itemType == 1){

		    // With the single header, position 1 maps to groups index 0.
		    int index = position - headerCount;
            GroupDetail groupDetail = this.groups.get(index);
            if(holder instanceof WorldFollowViewHolder){
                WorldFollowViewHolder followViewHolder = (WorldFollowViewHolder)holder;
                ImageDisplayHelper.displayImage(
                		groupDetail.getAvatar(), 
                        followViewHolder.avatar,
                        new DisplayOptions());
                followViewHolder.groupName.setText(groupDetail.getName());
                followViewHolder.groupDesc.setText(groupDetail.getDescription());
                // The localized templates are filled with the follow count and the member count
                // respectively.
                followViewHolder.followNum.setText(String.format(AppUtils
                        .getLocalizedString(R.string.worldhot_follownum), groupDetail.getFollowNum()));
                followViewHolder.memberNum.setText(String.format(AppUtils
                        .getLocalizedString(R.string.worldhot_size), groupDetail.getSize()));
				// Both the operation area and the whole row carry the same GroupDetail tag, so
				// onClick can read it from whichever view was tapped.
				followViewHolder.operationLayout.setTag(groupDetail);
                followViewHolder.operationLayout.setOnClickListener(this);

                // Hides the divider under the last group so the list ends without a trailing line.
                if (index == groups.size() - 1) {
                	followViewHolder.divider.setVisibility(View.GONE);
                } else {
                	followViewHolder.divider.setVisibility(View.VISIBLE);
                }

                followViewHolder.itemView.setTag(groupDetail);
                followViewHolder.itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerCount;
    }

    public int getDataCount() {
        return groups == null ? 0 : groups.size();
    }

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: the operation layout takes the exit path, and every
		// other view, including the row itself, falls to default.
		switch (v.getId()) {
		case R.id.worldfollow_operation_layout:
			GroupDetail groupDetail = (GroupDetail) v.getTag();
			if (groupDetail != null) {
                // Only sends the exit command; the shown list stays as it is until setGroups
                // supplies a new one.
                ChatCommandSender.sendGroupExit(groupDetail.getGid());
			}
			break;

		default :
            // Checks the tag type because default catches any view using this listener, whether or
            // not it holds a GroupDetail.
            if (v.getTag() instanceof GroupDetail) {
                GroupDetail detail = (GroupDetail) v.getTag();
                FeedFlowActivity.start(context, detail.getGid(), 2);
            }
			break;
		}
	}

    /**
     * Looks up the row's views once per inflated row; the drag callbacks do nothing.
     */
    public static class WorldFollowViewHolder extends RecyclerView.ViewHolder implements DraggableViewHolder{

        public final ImageView avatar;

        public final TextView groupName;

        public final TextView groupDesc;

        public final TextView followNum;
        
        public final TextView memberNum;

        public final View operationLayout;
        
        public final View divider;

        public WorldFollowViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.worldfollow_avatar);
            groupName = (TextView) itemView.findViewById(R.id.worldfollow_groupname);
            groupDesc = (TextView) itemView.findViewById(R.id.worldfollow_groupdesc);
            followNum = (TextView) itemView.findViewById(R.id.worldfollow_follownum);
            memberNum = (TextView) itemView.findViewById(R.id.worldfollow_membernum);
            operationLayout = itemView.findViewById(R.id.worldfollow_operation_layout);
            divider = itemView.findViewById(R.id.worldfollow_divider_line);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }
    }

    /**
     * Plain holder for the header layout, which needs no binding.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}

	}

}
