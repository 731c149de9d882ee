/*
 * Shows the group members who praised a feed item, in a list read from the GroupMemberListMessage
 * passed in the launching intent. onCreate reads the group id and member list, then builds the
 * title bar and the list, and registers a DataCache listener for that group. onDestroy removes
 * that same listener. PraiseMemberAdapter draws each member from the shared praises list, using
 * userInfoMap and group when it resolves names. Tapping a row opens GroupUserInfoActivity for that
 * member.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupMember;
import com.obdarex.core.process.db.entity.GroupMemberListMessage;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams is suppressed because getView inflates rows with a null parent.
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class FeedPraiseListActivity extends QinJianBaseActivity {
    private ListView listView;
    PraiseMemberAdapter adapter;
    // onCreate replaces this list with the message's members, and the adapter reads it directly; a
    // null list gives zero rows.
    protected List<GroupMember> praises = new ArrayList<GroupMember>();
    protected Group group;
    // Looked up by member uid in getView; while it is null, each row is drawn with a new blank
    // Contact rather than the unknown-user fallback.
    protected LongSparseArray<Contact> userInfoMap;
    private long groupId;
    // The one instance is both added and removed, so removal in onDestroy matches the
    // registration.
    private DataCache.CacheListener dataListener = new FeedPraiseDataCallback(this);

    // The extra keys must match the ones onCreate reads, and the message travels as a Serializable
    // extra.
    public static void start(Context contex, long groupId, GroupMemberListMessage message){
        Intent intent = new Intent(contex, FeedPraiseListActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_content", message);
        contex.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_praise_list);
        // A default of -1 marks a missing group id, which makes onCreate finish without building
        // views or registering the listener.
        groupId = getIntent().getLongExtra("key_gid", -1);
        GroupMemberListMessage message = (GroupMemberListMessage) getIntent().getSerializableExtra("key_content");
        praises = message.getMembers();
        if(groupId == -1){
            finish();
        }else{
            initTitleBar();
            initListView();
            // Runs last, so any callback arrives after the list and adapter exist.
            registerDataListener();
        }
    }

    private void registerDataListener() {
        DataCache.getInstance(groupId).addListener(dataListener, false);
    }


    private void initListView() {
        listView = (ListView)findViewById(R.id.feeddetail_praise_member_listview);
        adapter = new PraiseMemberAdapter();
        listView.setAdapter(adapter);
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.feeddetail_praise_member), 0, null);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m,
                new FeedPraiseCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same group id and listener instance as registerDataListener, so the cache holds
        // no reference once the activity is gone.
        DataCache.getInstance(groupId).removeListener(dataListener);
    }

    // Caches one row's child views in the row's tag, so recycled rows skip the findViewById
    // lookups.
    public class PraiseMemberViewHolder{
        public ImageView avatarView;
        public TextView nameView;
        public TextView dataView;
        public ImageView dataImageView;
    }

    public class MemberClickListener implements View.OnClickListener{
        private GroupMember member;

        public MemberClickListener(GroupMember member){
            this.member = member;
        }

        @Override
        public void onClick(View view) {
            // For a known group only the user id is passed; otherwise the member's own details go along
            if(SingletonManager.getInstance().getFileStore().containsReminder(groupId)){
                GroupUserInfoActivity.start(FeedPraiseListActivity.this, member.getUid(), groupId);
            }else{
                GroupUserInfoActivity.startWithInfo(FeedPraiseListActivity.this, member.getUid(), groupId, "", member.getNick(), member.getAvatar(), member.getEnterGroupTime());
            }
        }
    }

    class PraiseMemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return praises == null? 0 : praises.size();
        }

        @Override
        public Object getItem(int position) {
            return praises.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable if the praises list changes.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            GroupMember data = praises.get(position);
            PraiseMemberViewHolder holder;
            // A null convertView means a new row must be inflated; otherwise the recycled row's
            // holder is reused.
            if (v == null) {
                holder = new PraiseMemberViewHolder();
                // No parent is passed, so the root's layout params from XML are not resolved
                // against the ListView.
                v = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_praise_member_listitem, null, false);
                holder.avatarView = (ImageView)v.findViewById(R.id.listitem_praise_member_avatar);
                holder.nameView = (TextView)v.findViewById(R.id.listitem_praise_member_name);
                holder.dataView = (TextView)v.findViewById(R.id.listitem_praise_member_data);
                holder.dataImageView = (ImageView)v.findViewById(R.id.listitem_praise_member_data_img);
                v.setTag(holder);
            } else {
                holder = (PraiseMemberViewHolder) v.getTag();
            }
            // The count and its icon show only for positive values: nums 3 shows "3", while 0
            // hides both. The text is also set when hidden, so a recycled row keeps no stale
            // value.
            if(data.getNums() > 0){
                holder.dataView.setVisibility(View.VISIBLE);
                holder.dataImageView.setVisibility(View.VISIBLE);
                holder.dataView.setText(String.valueOf(data.getNums()));
            }else{
                holder.dataView.setVisibility(View.GONE);
                holder.dataImageView.setVisibility(View.GONE);
                holder.dataView.setText(String.valueOf(data.getNums()));
            }
            Contact contact;
            if (userInfoMap == null) {
                contact = new Contact();
            } else {
                // A uid missing from the map gives null, which leads to the unknown-user name and
                // the default avatar below.
                contact = userInfoMap.get(data.getUid());
            }
            if (contact != null) {
                String showName = MessageTextUtils.displayNameOrFallback(data.getNick(), group, contact);
                // An empty display name falls back to the localized unknown-user string.
                if (TextUtils.isEmpty(showName)) {
                    holder.nameView.setText(AppUtils.getLocalizedString(R.string.status_history_user_unknow));
                } else {
                    holder.nameView.setText(showName);
                }
                // The avatar source comes from MessageTextUtils.nameWithRemarkFallback, given the
                // member's avatar, the contact and its detail, with button_niming_n_s as the
                // placeholder.
                ImageHelper.displayAvatar(MessageTextUtils.nameWithRemarkFallback(data.getAvatar(), contact, contact.getDetail()), R.drawable.button_niming_n_s, holder.avatarView);
            }else{
                holder.nameView.setText(AppUtils.getLocalizedString(R.string.status_history_user_unknow));
                holder.avatarView.setImageResource(R.drawable.button_niming_n_s);
            }
            // A new listener is set on every bind, so a recycled row opens the member it currently
            // shows.
            v.setOnClickListener(new MemberClickListener(data));
            return v;
        }

    }
}
