/*
 * Shows the avatars of the members in a GroupMemberListMessage as a single-type RecyclerView list,
 * capped at the number that fit in a given width. setPraise supplies the members and
 * setAvatarWidth sets the cap. getItemCount takes the smaller of the two unless the cap is 0.
 * Binding looks up each member through the user provider, loads the avatar through ImageHelper,
 * and tags the view with its member for the shared click listener.
 */
package com.obdarex.qinjian.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

import java.util.List;

public class PraiseAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected com.obdarex.qinjian.activity.grid.EntityFinder userProvider;
    protected com.obdarex.qinjian.activity.grid.AlbumProvider feedProvider;
    private List<com.obdarex.core.process.db.entity.GroupMember> praisers;
    private View.OnClickListener itemClickListener;
    /**
     * Cap on the number of avatars shown; 0 means no cap.
     */
    private int maxCount;


    public void setPraise(com.obdarex.core.process.db.entity.GroupMemberListMessage praise) {
        // Keeps whatever list getMembers returns and redraws every row.
        this.praisers = praise.getMembers();
        notifyDataSetChanged();
    }

    public void setAvatarWidth(int width) {
        // Integer division: 500 px with 48 px avatars gives 10, and a width below one avatar gives
        // 0, which shows every member.
        this.maxCount = width / AppUtils.getDimensionPx(R.dimen.feedpraise_avatarsize);
    }

    public void setFeedProvider(com.obdarex.qinjian.activity.grid.AlbumProvider provider) {
        this.feedProvider = provider;
    }

    public void setUserProvider(com.obdarex.qinjian.activity.grid.EntityFinder provider) {
        this.userProvider = provider;
    }
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedpraise_avatar, parent, false);
        return new AvatarViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Null members give 0 rows; otherwise it shows the smaller of the cap and the member
        // count, so 5 members with a cap of 3 give 3.
        return this.praisers == null
                ? 0
                : this.maxCount == 0
                        ? this.praisers.size()
                        : this.maxCount >= this.praisers.size()
                            ? this.praisers.size()
                            : this.maxCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        com.obdarex.core.process.db.entity.GroupMember praiser = this.praisers.get(position);
        AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;
        if (this.itemClickListener != null) {
            avatarHolder.avatar.setOnClickListener(this.itemClickListener);
        }
        // The member rides in the tag so the single listener from setItemClickListener can tell
        // which avatar was tapped.
        avatarHolder.avatar.setTag(praiser);

        // userProvider must be set before binding; a missing contact becomes an empty Contact so
        // the name fallback still runs.
        com.obdarex.core.process.db.entity.Contact contact = this.userProvider.findById(praiser.getUid());
        if (contact == null) {
            contact = new com.obdarex.core.process.db.entity.Contact();
        }
        com.obdarex.qinjian.image.ImageHelper.displayAvatar(
                com.obdarex.qinjian.feed.MessageTextUtils.nameWithRemarkFallback(praiser.getAvatar(), contact, contact.getDetail()),
                R.drawable.button_niming_n_s, avatarHolder.avatar);
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            this.avatar = (ImageView) itemView.findViewById(R.id.feedpraise_avatar);
        }
    }
}
