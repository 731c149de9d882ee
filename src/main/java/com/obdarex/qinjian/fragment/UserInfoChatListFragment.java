/*
 * Shows the chat conversation list in a swipeable list, with a title bar and an empty-state text
 * that starts hidden. onCreateView runs initViews and then initList; that order matters because
 * initList uses the list view that initViews looks up. Each resume adds a listener to the
 * NoticeManager singleton and then asks it to refresh, so data reaches the fragment through
 * UserInfoChatDataListener. Delete events from the adapter and swipe events go to their own
 * listener objects, each holding this fragment.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.ChatListAdapter;
import com.obdarex.qinjian.feed.NoticeManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.List;

public class UserInfoChatListFragment extends QinJianBaseFragment{
    SwipeListView listView;
    TextView emptyView;
    List<ChatConversation> chats;
    private TitleLayout titleLayout;
    ChatListAdapter chatAdapter;
    private LongSparseArray<Contact> conversationMap = new LongSparseArray<>();

    public static UserInfoChatListFragment newInstance() {
        UserInfoChatListFragment fragment = new UserInfoChatListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Both listener fields are built during construction and hold this fragment from then on.
     */
    private ChatListAdapter.OnDeleteListener adapterListener =new UserInfoChatItemListener(this);

    private NoticeManager.NoticeListener imListener = new UserInfoChatDataListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_chat_list, container, false);
        initViews(contentView);
        initList();
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before refresh is called, so results from that refresh can reach
        // it.
        NoticeManager.getInstance().addListener(imListener);
        NoticeManager.getInstance().refresh();
    }

    private void initViews(View contentView) {
        listView = (SwipeListView) contentView.findViewById(R.id.fragment_user_chat_listview);
        View hV = new View(host);
        // A blank header whose height comes from AppUtils.dpToPx(10.0F) sits above the first
        // conversation as spacing.
        hV.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(10.0F)));
        listView.addHeaderView(hV);
        emptyView = (TextView) contentView.findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.user_chat_listview_empty));
        emptyView.setVisibility(View.GONE);
        initTitle(contentView);
    }

    private void initTitle(View rootView) {
        titleLayout = (TitleLayout) rootView.findViewById(R.id.titlebar);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.userinfo_im), 0, null);
    }

    private void initList() {
        listView.a(false);
        listView.b(false);
        chatAdapter = new ChatListAdapter(listView);
        listView.setAdapter(chatAdapter);
        // The delete listener is attached to the adapter right after the adapter is set on the
        // list.
        chatAdapter.setOnDeleteListener(adapterListener);
        listView.a(new UserInfoChatSwipeListener(this));
    }


}
