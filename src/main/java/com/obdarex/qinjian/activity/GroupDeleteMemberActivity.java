/*
 * Lists a group's members, each row with a button, and a search box that narrows the list by name
 * or pinyin. The group id and name arrive as intent extras via start. onCreate reads them, builds
 * the title, adapter and filter field, then registers a DataCache listener for that group, which
 * onDestroy removes. MemberAdapter keeps its own member ids, contact map and group, and redraws on
 * each setter; filterMembers reads the activity's memberIds, userMap and groupInfo and pushes the
 * matching ids into the adapter. Row taps open the member's profile, button taps send a group
 * command and show a loading dialog, and acknowledgements are posted to the UI thread in onAck.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupDeleteMemberActivity extends QinJianBaseActivity {

    private ClearEditText filterEdit;


    private ListView listView;
    /**
     * Activity-level data that filterMembers uses as its unfiltered source; the adapter holds its
     * own separate references.
     */
    MemberAdapter adapter;
    Group groupInfo;
    LongSparseArray<Contact> userMap;
    List<Long> memberIds = new ArrayList<Long>();
    private long groupId;
    private PinyinHelper contactHelper;
    private String groupName;

    /**
     * The extras go in under key_gid and key_feed_param_groupname, the same keys initData reads
     * back.
     */
    public static void start(Context context, long groupId, String groupName) {
        Intent intent = new Intent(context, GroupDeleteMemberActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_feed_param_groupname", groupName);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_member);
        // initData must come first: the title, views and listener registration all use groupId,
        // and the DataCache instance is looked up by it.
        initData();
        initTitle();

        initViews();
        registerListener();
    }

    private void initData() {
        groupId = getIntent().getLongExtra("key_gid", -1);
        groupName = getIntent().getStringExtra("key_feed_param_groupname");
        // -1 means the extra was missing. finish() only schedules closing, so onCreate still runs
        // the remaining init steps with groupId -1.
        if (groupId == -1) {
            finish();
        }
    }

    private void initTitle() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.delete_member), 0, null);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new DeleteFinishClickListener(this));
    }

    private void registerListener() {
        DataCache.getInstance(groupId).addListener(groupListener, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that registerListener added, so the cache stops
        // calling into a destroyed activity.
        DataCache.getInstance(groupId).removeListener(groupListener);
    }

    private void initViews() {
        contactHelper = PinyinHelper.getInstance();
        listView = (ListView) findViewById(R.id.listview_delete_member);
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        // Shows a search action key on the soft keyboard; both the text watcher and the editor
        // action listener receive this activity.
        filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        filterEdit.addTextChangedListener(new DeleteSearchTextWatcher(this));
        filterEdit.setOnEditorActionListener(new DeleteEditorActionListener(this));
    }


    /**
     * Field initializers run before onCreate, so this callback already exists when
     * registerListener and onDestroy use it.
     */
    private NoopGroupDataListener groupListener = new DeleteMemberLoadCallback(this);

    /**
     * Rows follow memberIds in order, and each row looks up its contact in userMap by id.
     */
    class MemberAdapter extends BaseAdapter {

        private List<Long> memberIds;
        private Group groupInfo;
        public List<Long> selectedIds = new ArrayList<Long>();
        private LongSparseArray<Contact> userMap = new LongSparseArray<Contact>();

        public void setMemberIds(List<Long> memberIds) {
            // Copies the list, so later changes to the caller's list do not alter the rows until
            // this is called again.
            this.memberIds = new ArrayList<Long>(memberIds);
            notifyDataSetChanged();
        }

        public void setUserMap(LongSparseArray<Contact> userMap) {
            this.userMap = userMap;
            notifyDataSetChanged();
        }

        public void setGroupInfo(Group groupInfo) {
            this.groupInfo = groupInfo;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list before the first setMemberIds gives zero rows, so getView is not reached
            // before data is set.
            return memberIds == null ? 0 : memberIds.size();
        }

        @Override
        public Object getItem(int position) {
            return memberIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across filtering.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final long userId = memberIds.get(position);
            Contact user = userMap.get(userId);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflates with the application context and no parent, which is why the lint
                // warning is suppressed. View lookups happen once per new row and are cached in
                // the tag.
                convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_delete_groupmember_item, null, false);
                viewHolder.layout = convertView.findViewById(R.id.listitem_invitegroupmember_layout);
                viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.listitem_invitegroupmember_avatar);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.listitem_invitegroupmember_name);
                viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.listitem_delete_groupmember_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // When the contact is missing, a recycled row keeps the name and avatar it last
            // showed; only the listeners below are reset.
            if (user != null) {

                String displayName = MessageTextUtils.displayNameOf(groupInfo, user);
                if (TextUtils.isEmpty(displayName)) {
                    displayName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                viewHolder.nameText.setText(displayName);
                ImageHelper.displayAvatar(MessageTextUtils.remarkOrNickname(user, user.getDetail()), R.drawable.button_niming_n_s, viewHolder.avatarImage);
            }

            // Listeners are reassigned on every bind because rows are recycled; null clears a
            // handler left over from an earlier member.
            viewHolder.deleteButton.setOnClickListener(user == null ? null : new MemberDeleteListener(user));
            convertView.setOnClickListener(user == null ? null : new UserInfoClickListener(user));
            return convertView;
        }


    }

    private class MemberDeleteListener implements View.OnClickListener {

        Contact member;

        public MemberDeleteListener(Contact user) {
            member = user;
        }

        @Override
        public void onClick(View v) {
            // Uses the group and user ids held by the contact itself rather than the activity's
            // groupId.
            GroupCommands.requestAdminSet(member.getGroupId(), member.getUid());
            showLoadingDialog(true);
        }
    }

    public class ViewHolder {
        public View layout;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView deleteButton;
    }

    @Override
    public void onAck(final ResponseEntity response) {
        // Acknowledgements may arrive off the main thread, so handling is posted to the UI thread.
        runOnUiThread(new DeleteResultRunnable(this, response));
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The filter field's window token identifies the window whose keyboard is closed.
        imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
    }

    // Matches members whose display name contains the text or whose pinyin starts with it
    void filterMembers(String text) {
        List<Long> searchMembers = new ArrayList<Long>();
        if (TextUtils.isEmpty(text)) {
            // Empty text restores the full memberIds; setMemberIds copies it, so the adapter does
            // not share this list.
            searchMembers = memberIds;
        } else {
            searchMembers.clear();
            if (memberIds != null) {
                for (long id : memberIds) {
                    Contact user = userMap.get(id);
                    // Members with no loaded contact, or with an empty display name, are left out
                    // of the results.
                    if (user != null) {
                        String name = MessageTextUtils.displayNameOf(groupInfo, user);
                        if (!TextUtils.isEmpty(name)) {
                            // The name test is a substring match and the pinyin test is a prefix
                            // match. For text "li", a name containing "li" matches, and so does
                            // any name whose pinyin starts with "li".
                            if (name.indexOf(text.toString()) != -1 || contactHelper.getPinyin(name).startsWith(text.toString())) {
                                searchMembers.add(id);
                            }
                        }
                    }

                }
            }
        }
        adapter.setMemberIds(searchMembers);
    }

    private class UserInfoClickListener implements View.OnClickListener {

        private Contact user;

        public UserInfoClickListener(Contact user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            GroupUserInfoActivity.start(GroupDeleteMemberActivity.this, user.getUid(), user.getGroupId());
        }
    }

    @Override
    protected void initPushCodes() {
        pushCodes.add(4120);
    }

}
