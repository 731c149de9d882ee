/*
 * Lists group members for picking someone to mention in chat, with a header above the first member
 * of each initial. getView asks getSectionForPosition and getPositionForSection whether a row
 * starts a new initial, then resolves the display name against the group given to setGroup,
 * falling back to a localized unknown-user string when the name is empty. A click on a row builds
 * a MentionTag from the member's group id, uid and display name and hands it to the listener given
 * to the constructor. setMembers and setGroup each refresh the whole list, and setMembers keeps
 * the caller's list by reference.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.MentionTag;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;

import java.util.List;

public class ChatAtMemberAdapter extends BaseAdapter implements SectionIndexer {
    private Group group;
    /**
     * Caches the three child views of one row in the row's tag, so recycled rows skip
     * findViewById.
     */
    public class ChatAtMemberHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView titleView;
    }

    public static interface MemberClickListener {
        public void onMemberClick(MentionTag tag);
    }

    /**
     * A new handler is made on every bind, so a recycled row always mentions the member it
     * currently shows; the display name uses whatever group is set when the click happens.
     */
    public class MemberClickHandler implements View.OnClickListener {
        private Contact member;

        public MemberClickHandler(Contact member) {
            this.member = member;
        }

        @Override
        public void onClick(View v) {
            MentionTag tag = new MentionTag(member.getGroupId(), member.getUid(), MessageTextUtils.displayNameOf(group, member));
            // The listener is called without a null check, so the constructor must receive a
            // non-null listener before any row can be clicked.
            listener.onMemberClick(tag);
        }
    }

    private List<Contact> members;

    private MemberClickListener listener;

    public ChatAtMemberAdapter(MemberClickListener listener) {
        this.listener = listener;
    }

    public void setMembers(List<Contact> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setGroup(Group group) {
        this.group = group;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.members == null ? 0 : this.members.size();
    }

    @Override
    public Object getItem(int position) {
        return this.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatAtMemberHolder holder;
        Contact member = members.get(position);
        if ( null == convertView ) {
            holder = new ChatAtMemberHolder();
            // With a null root the layout params of the row's root view from XML are not applied;
            // the lint warning for this is suppressed on the method.
            final LayoutInflater inflater = LayoutInflater.from(QinJianApplication.getInstance2());
            convertView = inflater.inflate(R.layout.listitem_chat_at_member_item, null, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_chat_at_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_chat_at_name);
            holder.titleView = (TextView) convertView.findViewById(R.id.listitem_chat_at_title);
            convertView.setTag(holder);
        } else {
            holder = (ChatAtMemberHolder) convertView.getTag();
        }
        if (member != null) {
            String name = MessageTextUtils.displayNameOf(group, member);
            if (TextUtils.isEmpty(name)) {
                name = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
            }
            holder.nameView.setText(name);
            String avatarSource = MessageTextUtils.remarkOrNickname(member, member.getDetail());
            ImageHelper.displayAvatar(avatarSource, R.drawable.button_niming_n_s, holder.avatarView);
        }
        // The header shows only at the first index with this initial, so members with the same
        // initial must be adjacent. Its text is that member's full sort key. Example: keys "anna",
        // "bo", "ben" show headers at 0 and 1 but not at 2.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(member.getSortKey());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new MemberClickHandler(member));
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Sections are the char code of the upper-cased first character, e.g. sort key "li" gives
        // 'L' = 76. An empty sort key makes charAt(0) throw.
        return members.get(position).getSortKey().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first member whose key has this initial, so each getView check costs
        // O(n) over the list; returns -1 when no member matches.
        for (int i = 0; i < members.size(); i ++) {
            if (members.get(i).getSortKey().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
