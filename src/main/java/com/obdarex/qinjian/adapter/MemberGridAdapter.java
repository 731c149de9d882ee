/*
 * Adapts a list of contacts to RecyclerView avatar cells, with room for header and footer cells
 * around them. Positions are split by headerCount and footerCount. getItemViewType maps each
 * position to an ItemType ordinal, onCreateViewHolder sends that ordinal to the matching public
 * create method, and onBindViewHolder subtracts headerCount to find the member. Only member cells
 * receive data, and headers come from a fixed layout. Both counts start at 0, so by default every
 * position is a member cell.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds four child views, but onBindViewHolder loads only the avatar, into jpgView.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public final ImageView jpgView;
        public SimpleDraweeView gifView;

        public final ImageView typeView;
        public final TextView tagView;

        public MemberViewHolder(View itemView) {
            super(itemView);

            jpgView = (ImageView) itemView.findViewById(R.id.feedflow_image_jpg_item);
            typeView = (ImageView) itemView.findViewById(R.id.feedflow_image_item_type);
            gifView = (SimpleDraweeView) itemView.findViewById(R.id.feedflow_image_gif_item);
            tagView = (TextView) itemView.findViewById(R.id.feedflow_image_item_tag);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        protected FooterViewHolder() {
            super(null);
        }
    }

    /**
     * The ordinals 0, 1 and 2 are the integer view types, so reordering the constants changes the
     * values RecyclerView sees.
     */
    public static enum ItemType {
        ITEM_TYPE_HEADER,

        ITEM_TYPE_CONTENT,

        ITEM_TYPE_BOTTOM,
    }

    /**
     * Leading cells before the first member; it is protected so subclasses can reserve header
     * positions, and the constructor sets it to 0.
     */
    protected int headerCount;

    /**
     * Trailing cells after the last member; it is protected so subclasses can add footers, and the
     * constructor sets it to 0.
     */
    protected int footerCount;

    private RecyclerView recyclerView;

    private Context context;

    /**
     * Starts empty so every count is 0 before setMembers; setMembers then keeps the caller's list
     * by reference.
     */
    private List<Contact> members = new ArrayList<Contact>();

    private RoundingParams roundingParams;

    private GenericDraweeHierarchyBuilder hierarchyBuilder;

    private Drawable backgroundDrawable;

    private Drawable placeholderDrawable;

    public MemberGridAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.headerCount = 0;
        this.footerCount = 0;
        // Square corners (radius 0) with a g6 overlay colour, applied to a Fresco hierarchy
        // builder whose fade-in is turned off.
        this.roundingParams = RoundingParams.fromCornersRadius(0).setOverlayColor(AppUtils.getResColor(R.color.g6));

        this.hierarchyBuilder = new GenericDraweeHierarchyBuilder(this.context.getResources());
        this.hierarchyBuilder.setRoundingParams(roundingParams)
                .setFadeDuration(0);

        this.backgroundDrawable = this.context.getResources().getDrawable(R.color.transparent);

        this.placeholderDrawable = this.context.getResources().getDrawable(R.color.placeholder);
    }

    public void setMembers(List<Contact> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    /**
     * onCreateViewHolder calls these public hooks by view type, so a subclass can override them to
     * supply its own header, content or footer cells.
     */
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return inflateHeaderViewHolder(parent);
    }

    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        return inflateMemberViewHolder(parent);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    private RecyclerView.ViewHolder inflateMemberViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_invite_group_member_select, parent, false);
        return new MemberViewHolder(view);
    }

    private RecyclerView.ViewHolder inflateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_image_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int posInResource) {
        // only member cells are bound
        if ( !(holder instanceof FooterViewHolder) && holder instanceof MemberViewHolder) {

            // The bound check skips positions beyond the member list even when the holder is a
            // member cell.
            if (members != null && posInResource - headerCount < members.size()) {
                MemberViewHolder imageViewHolder = (MemberViewHolder) holder;
                // Example: with headerCount 1, position 1 binds the member at index 0.
                Contact member = members.get(posInResource - headerCount);
                final String avatarURL = MessageTextUtils.remarkOrNickname(member, member.getDetail());
                ImageHelper.displayAvatar(avatarURL, R.drawable.button_niming_n_s, imageViewHolder.jpgView);
            }
        }
    }

    public int getContentCount() {
        return members.size();
    }

    @Override
    public int getItemViewType(int position) {
        int contentCount = getContentCount();
        // Example: headerCount 1, 3 members and footerCount 1 make position 0 a header, positions
        // 1 to 3 content and position 4 a footer.
        if (headerCount != 0 && position < headerCount) {
            // Header View
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        } else if (footerCount != 0 && position >= (contentCount + headerCount)) {
            // Footer View
            return ItemType.ITEM_TYPE_BOTTOM.ordinal();
        } else {
            // Content View
            return ItemType.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 1 header, 3 members and 1 footer give 5 positions.
        return headerCount + getContentCount() + footerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            RecyclerView.ViewHolder holder = createHeaderViewHolder(parent);
            return holder;
        } else if (viewType == ItemType.ITEM_TYPE_CONTENT.ordinal()) {
            RecyclerView.ViewHolder holder = createContentViewHolder(parent);
            return holder;
        } else if (viewType == ItemType.ITEM_TYPE_BOTTOM.ordinal()) {
            RecyclerView.ViewHolder holder = createFooterViewHolder(parent);
            return holder;
        } else {
            // Only the three ItemType ordinals are produced by getItemViewType, so this branch is
            // not reached through it.
            return null;
        }
    }
}
