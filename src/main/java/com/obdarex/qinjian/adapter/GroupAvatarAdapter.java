/*
 * Shows group members as avatar cells followed by an add button on a group settings screen.
 * computeSpacing must be called with the available width to fix the column count. Until then
 * columns stays 0 and every member plus the extra items is shown. Once columns is known,
 * getItemCount caps the cells at one line and onBindViewHolder keeps the last cell for the add
 * button. Each bound cell gets an AvatarClickListener or AddButtonClickListener, and both read the
 * package-private listener field when clicked.
 */
package com.obdarex.qinjian.adapter;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;

public class GroupAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static interface AvatarActionListener {
        public void onAvatarClick(Contact member);
        public void onInviteClick();
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.groupsetting_memberavatar);
        }
    }

    /**
     * Number of cells that fit on one line; only computeSpacing sets it, and it stays 0 until
     * then.
     */
    private int columns;
    /**
     * Trailing non-member cells such as the add button. setExtraItemCount does not notify, so a
     * change shows on the next count or bind.
     */
    private int extraItemCount = 1;
    private LongSparseArray<Contact> members;
    AvatarActionListener listener;

    public void setMembers(LongSparseArray<Contact> members) {
        // The adapter works on a clone, so structural changes to the caller's array stay hidden
        // until setMembers is called again; a null argument throws.
        this.members = members.clone();
        notifyDataSetChanged();
    }

    public int computeSpacing(int widthPixels) {
        int avatarWidth = AppUtils.getDimensionPx(R.dimen.groupsetting_avatarsize);
        // Example: a width of 1080 px with 150 px avatars gives 7 columns and (1080 - 1050) / 7 =
        // 4 px of spacing. A width narrower than one avatar makes columns 0, and the division then
        // throws ArithmeticException.
        columns = widthPixels / avatarWidth;
        return (widthPixels - avatarWidth * columns) / columns;
    }

    public void setListener(AvatarActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_groupsetting_avatar, parent, false);

        return new AvatarViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // 0 means member
        return 0;
    }

    @Override
    public int getItemCount() {
        if (members == null) {
            return 0;
        }

        // Examples with one extra item: 7 columns and 5 members give 6 cells, while 7 columns and
        // 10 members give exactly 7.
        if (columns == 0) {
            return members.size() + extraItemCount;
        } else {
            if (columns > members.size()) {
                return members.size() + extraItemCount;
            } else {
                return columns;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarViewHolder viewHolder = (AvatarViewHolder) holder;
        if ( null != members ) {

            int originSize = members.size();
            // When the members fill the line, only columns - 1 of them are shown, so the add
            // button takes the last cell.
            if ( columns > 0 && originSize >= columns ) {
                originSize = columns - 1;
            }
            // Example with 7 columns, 10 members and extraItemCount 1: originSize is 6, so
            // positions 0 to 5 bind members and position 6 is the add button. With 5 members,
            // position 5 is the add button.
            if ( position > originSize - extraItemCount ) { // add button
                viewHolder.avatarView.setOnClickListener(new AddButtonClickListener(this));
                viewHolder.avatarView.setImageResource(R.drawable.button_jiaqinyou_n_m);
            } else {
                // valueAt follows LongSparseArray key order, so members appear sorted by their
                // long key.
                Contact member = members.valueAt(position);
                viewHolder.avatarView.setOnClickListener(new AvatarClickListener(this, member));
                final String avatarURL = MessageTextUtils.remarkOrNickname(member, member.getDetail());
                ImageHelper.displayAvatar(avatarURL, R.drawable.button_niming_n_s, viewHolder.avatarView);
            }
        }
    }

    public void setExtraItemCount(int extraItemCount) {
        this.extraItemCount = extraItemCount;
    }
}
