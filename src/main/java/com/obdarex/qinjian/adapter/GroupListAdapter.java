package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.RoundBitmapProcessor;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LimitLengthTextView;
import com.obdarex.qinjian.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one header, the ranked groups, then one footer. The adapter itself is
 * the click listener for every group row.
 */
public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<Group> groups;
    private LongSparseArray<Long> unreadCounts = new LongSparseArray<Long>();
    protected int headCount;
    protected int footCount;
    int padding = 0;
    private Bitmap defaultBitmap = null;

    /**
     * Used both to rank the groups and to decide whether a group may show an unread badge.
     */
    private LongSparseArray<Long> groupKeys;

    public GroupListAdapter(Context context) {
        this.context = context;
        headCount = 1;
        footCount = 1;
        padding = AppUtils.dpToPx(12.0F);
        // Decoded once and shared by every row's processor.
        defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.button_qfmty750_n_l);
    }

    public void release() {
    }

    public void setGroups(List<Group> groups, LongSparseArray<Long> groupKeys) {
        this.groupKeys = groupKeys;
        // A null list leaves the current groups in place and triggers no refresh.
        if (groups != null) {
            this.groups = new ArrayList<Group>(groups);
            // The copy is sorted, so the caller's list order is untouched.
            MessageTextUtils.sortByRank(this.groups, this.groupKeys);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the unread counts keyed by group id; null is treated as empty.
     *
     * @param unreadCounts
     */
    public void setUnreadCounts(LongSparseArray<Long> unreadCounts) {
        this.unreadCounts = unreadCounts;
        if (this.unreadCounts == null) {
            this.unreadCounts = new LongSparseArray<Long>();
        }
        notifyDataSetChanged();
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public void onClick(View v) {
        // The view id holds the group index set in onBindViewHolder, with the header already
        // subtracted.
        int position = v.getId();
        Group group = groups.get(position);
        FeedFlowActivity.start(context, group.getGroupId(), 0);
    }

    @Override
    public int getItemCount() {
        // For example, 5 groups give 1 + 5 + 1 = 7 items.
        return headCount + getGroupCount() + footCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int posttion) {
        if (holder instanceof GroupHolder) {
            // For example, adapter position 3 with one header maps to groups index 2.
            int newPosition = posttion - headCount;
            final Group group = groups.get(newPosition);

            GroupHolder viewHolder = (GroupHolder) holder;
            viewHolder.group = group;

            // Rows alternate sides: indices 0, 2 and 4 pad on the left, and 1, 3 and 5 pad on the
            // right, by 12dp.
            if (newPosition % 2 == 0){
                viewHolder.itemView.setPadding(padding, 0, 0, 0);
            } else {
                viewHolder.itemView.setPadding(0, 0, padding, 0);
            }
            viewHolder.nameView.setMaxLength(9);

            RoundBitmapProcessor processor = new RoundBitmapProcessor();
            processor.bitmap = defaultBitmap;
            // Each template avatar value maps to its own list image. Any other avatar uses the
            // group's display avatar.
            if(TextUtils.equals(group.getAvatar(), AppUtils.getLocalizedString(R.string.grouptemplate_pengyou))){
                ImageDisplayHelper.displayImage(AppUtils.getLocalizedString(R.string.grouptemplate_pengyou_list), viewHolder.imageView, processor);
            }else if(TextUtils.equals(group.getAvatar(), AppUtils.getLocalizedString(R.string.grouptemplate_jiaren))){
                ImageDisplayHelper.displayImage(AppUtils.getLocalizedString(R.string.grouptemplate_jiaren_list), viewHolder.imageView, processor);
            }else if(TextUtils.equals(group.getAvatar(), AppUtils.getLocalizedString(R.string.grouptemplate_team))){
                ImageDisplayHelper.displayImage(AppUtils.getLocalizedString(R.string.grouptemplate_team_list), viewHolder.imageView, processor);
            }else if(TextUtils.equals(group.getAvatar(), AppUtils.getLocalizedString(R.string.grouptemplate_tongxue))){
                ImageDisplayHelper.displayImage(AppUtils.getLocalizedString(R.string.grouptemplate_tongxue_list), viewHolder.imageView, processor);
            }else{
                ImageDisplayHelper.displayImage(group.getDisplayAvatar(), viewHolder.imageView, processor);
            }
            viewHolder.nameView.setText(group.getName());

            long unreadCount = 0;
            // Reads the count only when the key exists and the value is non-null, so the unboxing
            // cannot fail.
            if (unreadCounts.indexOfKey(group.getGroupId()) >= 0
                    && unreadCounts.get(group.getGroupId()) != null) {
                unreadCount = unreadCounts.get(group.getGroupId());
            }

            // The badge needs a positive count and the group in groupKeys. Counts above 99 show as
            // "99+".
            if (unreadCount > 0 && groupKeys != null && groupKeys.size() > 0){
                if (groupKeys.indexOfKey(group.getGroupId()) >= 0) {
                    viewHolder.unreadView.setVisibility(View.VISIBLE);
                    viewHolder.unreadView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
                }else{
                    viewHolder.unreadView.setVisibility(View.GONE);
                }
            }else {
                viewHolder.unreadView.setVisibility(View.GONE);
            }
            // onClick reads this id back as the group index.
            holder.itemView.setId(newPosition);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types of -1000 or less build a header, 1000 or more build a footer, and anything
        // else builds a group row.
        return viewType <= -1000 ? createHeadHolder(parent,viewType) :  viewType >= 1000 ? createFooterHolder(parent,viewType) : createGroupHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_grouplist_item,parent,false);
        return new GroupHolder(view);
    }

    public RecyclerView.ViewHolder createHeadHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grouplist_head,parent,false);
        return new HeadHolder(view);
    }

    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grouplist_footer,parent,false);
        return new FooterHolder(view);
    }


    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    public static class HeadHolder extends RecyclerView.ViewHolder{

        public HeadHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder{

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int groupCount = getGroupCount();
        // With one header and 5 groups: position 0 gives -1000, positions 1 to 5 give 1, and
        // position 6 gives 1000.
        return headCount != 0 && position < headCount ? -1000 - position : footCount != 0 && position >= headCount + groupCount ? position - (groupCount+headCount) + 1000 : 1;
    }

    public class GroupHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView;
        LimitLengthTextView nameView;
        TextView unreadView;
        Group group;

        public GroupHolder(View view) {
            super(view);

            imageView = (RoundedImageView)view.findViewById(R.id.listitem_group_img);
            nameView = (LimitLengthTextView)view.findViewById(R.id.listitem_group_name);
            unreadView =(TextView)view.findViewById(R.id.listitem_group_unread);
        }
    }
}
