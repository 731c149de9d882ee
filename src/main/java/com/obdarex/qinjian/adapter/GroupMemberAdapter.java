/*
 * Lists group members by id, looking each one up in a contact map keyed by member id to show a
 * display name and avatar. The three setters can be called in any order and each refreshes the
 * list; ids decide the row count, while members and group only fill in the rows. A member missing
 * from the map, or with an empty display name, shows the localized unknown-user text, and a
 * missing member also gets the default avatar.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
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
import com.obdarex.qinjian.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员数据适配器。
 */
public class GroupMemberAdapter extends BaseAdapter {

    private List<Long> ids; // 成员ID
    /**
     * Starts empty, so rows show the unknown fallback until setMembers supplies contacts.
     */
    private LongSparseArray<Contact> members = new LongSparseArray<>(); //群组成员信息 (键值为成员ID)
    private Group group;

    public void setIds(List<Long> ids) {
        // Copied, so later edits to the caller's list do not change the rows until setIds is
        // called again.
        this.ids = new ArrayList<>(ids);
        notifyDataSetChanged();
    }

    public void setMembers(LongSparseArray<Contact> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setGroup(Group group) {
        this.group = group;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setIds has been called.
        return ids == null ? 0 : ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        long userId = ids.get(position).longValue();
        Contact contact = members.get(userId);
        GroupMemberViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupMemberViewHolder();
            // Inflated from the application context with no parent, so the row root's layout
            // params are not resolved against the list.
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_schedule_action_groupmember_item, null, false);
            holder.layout = convertView.findViewById(R.id.listitem_groupmember_layout);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_groupmember_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_groupmember_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberViewHolder) convertView.getTag();
        }

        // The group is passed so displayNameOf can use it for the name; when it yields nothing the
        // unknown-user text replaces it.
        if (contact != null) {
            String displayname = MessageTextUtils.displayNameOf(group, contact);
            if(TextUtils.isEmpty(displayname)) {
                displayname = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
            }
            holder.nameView.setText(displayname);
            ImageHelper.displayAvatar(MessageTextUtils.remarkOrNickname(contact, contact.getDetail()), R.drawable.button_niming_n_s, holder.avatarView);
        } else {
            holder.nameView.setText(AppUtils.getLocalizedString(R.string.status_history_user_unknow));
            holder.avatarView.setImageResource(R.drawable.button_niming_n_s);
        }

        return convertView;
    }

    public class GroupMemberViewHolder {
        public View layout;
        public ImageView avatarView;
        public TextView nameView;
    }
}
