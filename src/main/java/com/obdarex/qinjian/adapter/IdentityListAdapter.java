/*
 * Lists contact identities, one row per Contact, showing the name of the group it belongs to, a
 * friend name and an avatar. Callers pass in the contacts and a group lookup keyed by group id
 * through setData, which refreshes the list. getView inflates or reuses a row, looks the contact's
 * group up in that map, and attaches an IdentityClickListener that opens the confirm screen for
 * that contact. The listener launches from the context given at construction.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.imageloader.util.ImageLoaderImageView;

import java.util.List;

public class IdentityListAdapter extends BaseAdapter {
    
    Context context;
    
    private List<Contact> identities;
    
    /**
     * Keyed by group id; getView reads it without a null check, so it must be set whenever
     * identities is non-empty.
     */
    private LongSparseArray<Group> groups;
    
    public IdentityListAdapter(Context context) {
        this.context = context;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Before setData is called, the null list counts as empty.
        return identities == null ? 0 : identities.size();
    }

    public void setData(List<Contact> identities, LongSparseArray<Group> groups) {
        this.identities = identities;
        this.groups = groups;
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items; getItemId supplies the group id instead.
        return null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Returns the contact's group id, not the position, so two contacts in the same group
        // share an id.
        return identities.get(position).getGroupId();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact identity = identities.get(position);
        IdentityViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(QinJianApplication.getInstance2())
                    .inflate(R.layout.listitem_worldidentity, null, false);
            holder = new IdentityViewHolder();
            holder.groupNameView = (TextView)convertView.findViewById(R.id.listitem_worldidentity_groupname);
            holder.userNameView = (TextView)convertView.findViewById(R.id.listitem_worldidentity_username);
            holder.avatarView = (ImageView)convertView.findViewById(R.id.listitem_worldidentity_avatar);
            convertView.setTag(holder);
        }else {
            holder = (IdentityViewHolder)convertView.getTag();
        }
        
        // Clears any image a recycled row still shows before the new avatar loads, so the previous
        // contact's avatar never flashes in.
        if(holder.avatarView instanceof ImageLoaderImageView) {
            ImageLoaderImageView loaderImageView = (ImageLoaderImageView)holder.avatarView;
        	loaderImageView.clearImage();
        }
        
        // A group missing from the map blanks the group name instead of leaving the recycled row's
        // old text.
        Group group = groups.get(identity.getGroupId());
        if(group != null) {
            holder.groupNameView.setText(group.getName());
        } else {
            holder.groupNameView.setText(null);
        }
        
        holder.userNameView.setText(MessageTextUtils.friendName(identity));
        ImageHelper.displayAvatar(MessageTextUtils.remarkOrNickname(identity, identity.getDetail()),R.drawable.button_niming_n_s, holder.avatarView);
        // A new listener is made on each bind so it carries this row's contact rather than the one
        // the recycled view last showed.
        convertView.setOnClickListener(new IdentityClickListener(this, identity));
        return convertView;
    }
    
    private class IdentityViewHolder {
        TextView groupNameView;
        TextView userNameView;
        ImageView avatarView;
    }

}
