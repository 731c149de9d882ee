/*
 * Lets the user pick members of one group, listed from the DataCache of fromGroupId, for a group
 * invitation. Members show in a ListView through MemberAdapter. The adapter keeps the picked ids
 * and contacts and reports each toggle through OnSelectionChangedListener. A horizontal
 * RecyclerView backed by MemberGridAdapter sits above the list. filterMembers narrows the rows by
 * display name or pinyin prefix, and a letter side bar works alongside the sort-key section
 * headers. The DataCache listener is added when the view is built and removed when it is
 * destroyed, and results arriving through onAck are posted back to the UI thread.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.MemberGridAdapter;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.SideBar;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 加群邀请
 */
public class InviteGroupMemberListFragment extends QinJianBaseFragment implements AckListener {
    RecyclerView selectedRecycler;
    MemberGridAdapter selectedAdapter;
    TextView tipsText;

    /**
     * Group whose cache is observed, read from the arguments in onCreate and -1 when the key is
     * absent; registering and removing the listener both look up the cache by this id, so it must
     * not change between the two.
     */
    long fromGroupId;
    /**
     * Read from the arguments like fromGroupId, with the same -1 default.
     */
    long toGroupId;

    ListView memberListView;
    MemberAdapter memberAdapter;
    Group group;
    LongSparseArray<Contact> memberMap;
    /**
     * Full unfiltered list; with an empty keyword filterMembers hands this same list object to the
     * adapter, so later changes to it reach the rows without a copy.
     */
    List<Contact> allMembers = new ArrayList<Contact>();
    /**
     * These are not the lists that selection toggles: MemberAdapter declares its own selectedIds
     * and selectedMembers, which its click listener reads and writes.
     */
    List<Contact> selectedMembers = new ArrayList<Contact>();
    private List<Long> selectedIds = new ArrayList<Long>();
    ClearEditText searchEdit;
    TextView emptyText;
    /**
     * Passed to OnFinishListener.onFinish by closePage, and null until something assigns it.
     */
    String searchKeyword;

    private TitleLayout titleLayout;
    TextView titleLeftText;
    TextView titleRightText;
    PinyinHelper pinyinHelper;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * Set only on the field by newInstance and not stored in the arguments Bundle, so a fragment
     * re-created by the framework has it null.
     */
    private OnFinishListener finishCallback;
    /**
     * Created once per fragment instance, so the object added in registerMemberObserver is the
     * same one removed in onDestroyView.
     */
    private NoopGroupDataListener memberChangeListener = new InviteMemberListener(this);

    /**
     * Called by closePage in place of finishing the host activity when a callback was given to
     * newInstance.
     */
    public interface OnFinishListener {
        public void onFinish(String groupName);
    }

    /**
     * Both group ids go into the arguments Bundle, which the framework keeps across re-creation,
     * while the callback goes straight into the field.
     */
    public static InviteGroupMemberListFragment newInstance(long fromGroupId, long toGroupId, OnFinishListener finish) {
        InviteGroupMemberListFragment fragment = new InviteGroupMemberListFragment();
        Bundle args = new Bundle();
        args.putLong("key_from_gid", fromGroupId);
        args.putLong("key_to_gid", toGroupId);
        fragment.finishCallback = finish;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance, since getArguments() is otherwise null
        // and these reads would throw.
        fromGroupId = getArguments().getLong("key_from_gid", -1);
        toGroupId = getArguments().getLong("key_to_gid", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invitegroupmemberlist, container, false);
        initViews(rootView);
        // Pairs with the removal in onDestroyView, so each view lifetime adds the listener once.
        registerMemberObserver();
        return rootView;
    }

    /**
     * Also hides the empty-state text, which filterMembers later shows with the no-match message;
     * the back and invite actions each receive this fragment through their listener objects.
     */
    private void initTitleBar(View rootView) {
        emptyText = (TextView) rootView.findViewById(R.id.view_empty_tv);
        emptyText.setText(getResources().getString(R.string.grouplist_remember_empty));
        emptyText.setVisibility(View.GONE);
        titleLayout = (TitleLayout) rootView.findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new InviteClickListener(this));
        titleLayout.setMiddleTextSimple(
                AppUtils.getLocalizedString(R.string.othergroupmemberinvite_groupmemberlist_title), 0, null);
        titleLayout.setRightTextSimple(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_invite_right), 0,
                new InviteSubmitClickListener(this));
        // titleRightText keeps the middle title view and titleLeftText the right-hand view, as
        // TitleLayout returns them.
        titleRightText = titleLayout.getMiddleText();
        titleLeftText = titleLayout.getRightText();
    }

    /**
     * filterMembers and hideSoftInput assume tipsText, emptyText, memberListView and searchEdit
     * are bound here, so neither may run before this.
     */
    private void initViews(View rootView) {
        initTitleBar(rootView);
        selectedRecycler = (RecyclerView) rootView.findViewById(R.id.invitegroupmember_selected_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(host);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter the strip's
        // own size.
        selectedRecycler.setLayoutManager(layoutManager);
        selectedRecycler.setHasFixedSize(true);
        selectedAdapter = new MemberGridAdapter(host, selectedRecycler);
        selectedRecycler.setAdapter(selectedAdapter);
        tipsText = (TextView) rootView.findViewById(R.id.invitegroupmember_tips);
        memberListView = (ListView) rootView.findViewById(R.id.invitegroupmember_list);
        memberAdapter = new MemberAdapter();
        memberAdapter.setSelectionListener(new InviteSelectionCallback(this));
        memberListView.setAdapter(memberAdapter);
        // Used by filterMembers for the pinyin prefix match.
        pinyinHelper = PinyinHelper.getInstance();
        searchEdit = (ClearEditText) rootView.findViewById(R.id.invitegroupmember_edit);
        // The keyboard shows a search action, which goes to InviteSearchEditorActionListener,
        // while InviteSearchTextWatcher sees each edit.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(new InviteSearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new InviteSearchEditorActionListener(this));
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setHintView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new InviteSideBarListener(this));
    }

    @Override
    protected void onInit() {
        eventIds.add(4124);
    }

    /**
     * Members change through the shared per-group DataCache instance for fromGroupId.
     */
    private void registerMemberObserver() {
        DataCache dataCache = DataCache.getInstance(fromGroupId);
        dataCache.addListener(memberChangeListener, false);
    }

    /**
     * Does nothing once the fragment is detached and host is null; it needs searchEdit's window
     * token, so the view must already be bound.
     */
    final void hideSoftInput() {
        if (host != null) {
            ((InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DataCache dataCache = DataCache.getInstance(fromGroupId);
        // Undoes registerMemberObserver with the same group id and the same listener object.
        dataCache.removeListener(memberChangeListener);
    }

    /**
     * The keyboard is hidden first. Then searchKeyword goes to the finish callback, or with no
     * callback the host activity is finished if still attached.
     */
    final void closePage() {
        hideSoftInput();
        if (finishCallback != null) {
            finishCallback.onFinish(searchKeyword);
        } else {
            if (host != null) {
                host.finish();
            }
        }
    }

    @Override
    public void onAck(ResponseEntity response) {
        if (host != null) {
            host.runOnUiThread(new InviteResultRunnable(this, response));
        }
    }

    /**
     * An empty or null key shows allMembers itself with the member count. Otherwise a new list
     * keeps contacts whose display name contains the key or whose pinyin starts with it, both
     * case-sensitive. For example, if 3 of 12 members match, the tips show the search label
     * followed by （3）.
     */
    void filterMembers(String key) {
        List<Contact> contacts = new ArrayList<Contact>();
        if (TextUtils.isEmpty(key)) {
            contacts = allMembers;
            tipsText.setText(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_member_tips) + "（"
                    + contacts.size() + "）");
        } else {
            // The new list is already empty here; a null allMembers leaves it empty and leaves the
            // tips text unchanged.
            contacts.clear();
            if (allMembers != null) {

                for (Contact contact : allMembers) {
                    if (contact != null) {
                        String displayName = MessageTextUtils.displayNameOf(group, contact);
                        // A contact with no display name can never match a non-empty key.
                        if (!TextUtils.isEmpty(displayName)) {
                            if ((displayName.indexOf(key.toString()) != -1)
                                    || pinyinHelper.getPinyin(displayName).startsWith(key.toString())) {
                                contacts.add(contact);
                            }
                        }
                    }
                }
                tipsText.setText(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_membersearch_tips) + "（"
                        + contacts.size() + "）");
            }
        }
        // With no matches the adapter keeps its previous rows but the list is hidden behind the
        // no-match text; this also happens when the key is empty and allMembers is empty.
        if (contacts != null && contacts.size() > 0) {
            emptyText.setVisibility(View.GONE);
            memberListView.setVisibility(View.VISIBLE);
            memberAdapter.setMembers(contacts);
        } else {
            emptyText.setText(getResources().getString(R.string.grouplist_remember_no_match));
            emptyText.setVisibility(View.VISIBLE);
            memberListView.setVisibility(View.GONE);
        }
    }

    /**
     * Headers appear only on the first row of each initial letter, so rows group under their
     * headers only when members arrive sorted by sort key.
     */
    class MemberAdapter extends BaseAdapter implements SectionIndexer {
        public class ViewHolder {
            public View container;
            public TextView nameText;
            public CheckBoxView checkBox;
            public ImageView avatarView;
            public TextView titleText;
        }

        /**
         * Each row's checkbox is decided by uid membership here, and ItemClickListener adds an id
         * only if it is absent.
         */
        public List<Long> selectedIds = new ArrayList<Long>();
        /**
         * Kept in step with selectedIds and handed as the live list, not a copy, to the selection
         * listener.
         */
        public ArrayList<Contact> selectedMembers = new ArrayList<Contact>();
        private List<Contact> members;
        /**
         * Set only through setGroup and null until then; getView resolves display names against
         * it, not against the fragment's group.
         */
        private Group group;
        private OnSelectionChangedListener selectionListener;

        public void setMembers(List<Contact> members) {
            this.members = members;
            notifyDataSetChanged();
        }

        public void setGroup(Group group) {
            this.group = group;
            notifyDataSetChanged();
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the sort key's first character, so a key starting with 'B'
            // gives 66; the key must be non-empty or charAt throws.
            return members.get(position).getSortKey().charAt(0);
        }

        @Override
        public Object[] getSections() {
            // No section labels are supplied; getView relies only on the two position methods.
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // Linear scan for the first row whose upper-cased sort key starts with the section
            // char, or -1 when none does; it runs for every bound row, so each getView walks the
            // list.
            for (int i = 0; i < members.size(); i++) {
                Contact c = members.get(i);
                if (c.getSortKey().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            // members stays null until setMembers is first called, so the list shows no rows
            // instead of failing.
            return members == null ? 0 : members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so the same contact gets a different id after filtering.
            return position;
        }

        @SuppressLint({ "InflateParams" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Contact contact = members.get(position);
            ViewHolder holder;

            // Rows are inflated from the application context with no parent, hence the lint
            // suppression; the holder stored in the tag spares the findViewById lookups when a row
            // is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(
                        R.layout.listitem_invitegroupmember_item, null, false);
                holder.container = convertView.findViewById(R.id.listitem_invitegroupmember_layout);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_invitegroupmember_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.listitem_invitegroupmember_name);
                holder.checkBox = (CheckBoxView) convertView.findViewById(R.id.listitem_invitegroupmember_check);
                holder.titleText = (TextView) convertView.findViewById(R.id.listitem_invite_groupmember_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The check state is reset on every bind because a recycled row still shows the
            // previous contact's state.
            if (selectedIds.contains(contact.getUid())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            if (contact != null) {
                String displayName = MessageTextUtils.displayNameOf(group, contact);
                if (TextUtils.isEmpty(displayName)) {
                    // Fallback label when the contact has no display name.
                    displayName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                holder.nameText.setText(displayName);
                String remarkName = MessageTextUtils.remarkOrNickname(contact, contact.getDetail());
                ImageHelper.displayAvatar(remarkName, R.drawable.button_niming_n_s, holder.avatarView);
            }

            if (contact != null) {
                // New listeners on each bind replace those left from the row's previous contact,
                // so a tap always toggles the contact now shown.
                holder.checkBox.setOnClickListener(new ItemClickListener(contact, holder));
                convertView.setOnClickListener(new ItemClickListener(contact, holder));
            }
            /*
             * 获取当前位置的首字母分区
             */
            int selection = getSectionForPosition(position);
            /*
             * 获取该分区第一次出现的位置
             */
            int indexForSelection = getPositionForSection(selection);

            // With sort keys starting A, A, B at positions 0 to 2, rows 0 and 2 are the first of
            // their sections and show their sort key as a header, while row 1 hides it.
            if (position == indexForSelection) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(contact.getSortKey());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Set on both the checkbox and the whole row, so either tap toggles the same contact.
         */
        private class ItemClickListener implements View.OnClickListener {
            Contact member;
            ViewHolder holder;

            public ItemClickListener(Contact member, ViewHolder holder) {
                this.member = member;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // Boxed as Long so the remove below resolves to remove(Object) and deletes the id,
                // not the element at that index.
                Long uid = member.getUid();
                if (!selectedIds.contains(uid)) {
                    selectedIds.add(uid);
                    selectedMembers.add(member);
                } else {
                    selectedIds.remove(uid);
                    selectedMembers.remove(member);
                }
                // The checkbox mirrors the state just toggled.
                if (selectedIds.contains(uid)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                if (selectionListener != null) {
                    // The listener receives the adapter's live list after every toggle.
                    selectionListener.onSelectionChanged(selectedMembers);
                }
            }
        }

        public void setSelectionListener(OnSelectionChangedListener listener) {
            selectionListener = listener;
        }
    }

    /**
     * Implemented by InviteSelectionCallback in initViews, which receives the adapter's selected
     * contacts after each tap.
     */
    public interface OnSelectionChangedListener {
        public void onSelectionChanged(List<Contact> members);
    }
}
