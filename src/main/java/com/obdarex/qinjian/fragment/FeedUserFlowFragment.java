/*
 * Shows one user's posts within one group as a refreshable list under a title bar. newInstance
 * packs the group id, user id and a name into the arguments, and onCreateView reads them back
 * before building the views and calling initData. initData registers a group-change listener with
 * the DataCache for the group and creates a FeedListManager for the group and user, unless the
 * file store reports a reminder for the group. List results arrive through onListChanged and are
 * handed to a runnable on the UI thread, and onDetailChanged records the member role that getAlbum
 * uses. reloadFromIntent and onDestroyView each unregister the cache listener and tear down the
 * loader, and reloadFromIntent then runs initData again for the new group.
 */
package com.obdarex.qinjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.FeedListManager;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class FeedUserFlowFragment extends QinJianBaseFragment implements View.OnClickListener, AlbumProvider, EntityFinder, FeedListManager.Listener {
    private String groupName;
    SwipeRefreshLoadLayout swipeRefreshLayout;
    ProgressBar loadMoreProgress;
    RecyclerView recyclerView;
    com.obdarex.qinjian.adapter.FeedAdapter feedAdapter;
    FeedListManager feedLoader;
    long userId, groupId;
    List<ContentPart> feedList = new ArrayList<>();
    int pageIndex = 0;
    Contact userEntity;
    Group groupEntity;
    TextView emptyView;
    private TitleLayout titleLayout;
    TextView titleText;
    private FeedPraiseAnimView praiseAnimView;
    private int memberRole;
    private NoopGroupDataListener groupChangeListener = new FeedUserFlowDataCallback(this);


    /**
     * The userName passed here is stored under key_name, which onCreateView reads into groupName
     * and initData shows as the title.
     */
    public static FeedUserFlowFragment newInstance(long gid, long uid, String userName) {
        FeedUserFlowFragment fragment = new FeedUserFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gid);
        bundle.putLong("key_uid", uid);
        bundle.putString("key_name", userName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feeduserflow, container, false);
        // Needs the arguments set by newInstance; an absent key reads back as 0 for either id.
        groupId = getArguments().getLong("key_gid");
        userId = getArguments().getLong("key_uid");
        groupName = getArguments().getString("key_name");
        // The views have to exist before initData, because it writes the title into titleText.
        initViews(rootView);
        initData();
        // The loading indicator shown here stays up until finishLoading dismisses it when a load
        // answers.
        showLoading();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared before unregister so no list callback reaches this fragment
        // after its views are gone. The null check covers the case where initData created no
        // loader because the file store already held the group.
        if (feedLoader != null) {
            feedLoader.clearListener(this);
            feedLoader.unregister();
            feedLoader = null;
        }
        // Removal uses the current groupId, which reloadFromIntent keeps equal to the id the
        // listener was last registered under.
        DataCache.getInstance(groupId).removeListener(groupChangeListener);
    }

    /**
     * Switches to the group named by the key_gid extra. If the extra is missing it reads as -1,
     * and nothing changes: the current group, listener and loader stay as they are.
     */
    public void reloadFromIntent(Intent intent) {
        // The old id must be saved first, because the listener is registered in the DataCache
        // under it and could not be removed once groupId is overwritten.
        long oldGroupId = groupId;
        groupId = intent.getLongExtra("key_gid", -1);
        if (groupId != -1) {
            DataCache.getInstance(oldGroupId).removeListener(groupChangeListener);
            feedAdapter.setFeedId(groupId);
            if (feedList != null) {
                feedList.clear();
            }
            // Same teardown as onDestroyView, so the old group's loader stops reporting into this
            // fragment.
            if (feedLoader != null) {
                feedLoader.clearListener(this);
                feedLoader.unregister();
                feedLoader = null;
            }
            if (feedList != null && feedList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                feedAdapter.setFeeds(feedList);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
            // userId is unchanged, so a new loader, if one is created, is for the same user in the
            // new group.
            initData();
            showLoading();
        }
    }

    private void initViews(View root) {
        emptyView = (TextView) root.findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.feeddetail_user_feed_empty));
        emptyView.setVisibility(View.VISIBLE);
        swipeRefreshLayout = (SwipeRefreshLoadLayout) root.findViewById(R.id.feedflow_recycler_swipe);
        recyclerView = (RecyclerView) root.findViewById(R.id.feedflow_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(host);
        recyclerView.setLayoutManager(linearLayoutManager);
        feedAdapter = new com.obdarex.qinjian.adapter.FeedAdapter(host);
        feedAdapter.setFlowListener(this);
        feedAdapter.setItemListener(this);
        feedAdapter.setFeedId(groupId);
        feedAdapter.setOwnerId(userId);
        feedAdapter.setFlowType(1);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.setOnTouchListener(new FeedUserFlowTouchListener(this));
        recyclerView.setOnScrollListener(new FeedUserFlowScrollListener(this));
        swipeRefreshLayout.a(new FeedUserFlowRefreshListener(this));
        loadMoreProgress = (ProgressBar) root.findViewById(R.id.feedflow_loadmore);
        praiseAnimView = (FeedPraiseAnimView) root.findViewById(R.id.feedflow_animlayout);
        feedAdapter.setPraiseAnimView(praiseAnimView);
        titleLayout = (TitleLayout) root.findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new FeedUserFlowBackClickListener(this));
        // The middle text starts empty, and titleText keeps a handle to it so initData can write
        // the name in later.
        titleLayout.setMiddleTextSimple("", 0, null);
        titleText = titleLayout.getMiddleText();
    }

    private void initData() {
        DataCache.getInstance(groupId).addListener(groupChangeListener, false);
        if (!TextUtils.isEmpty(groupName)) {
            titleText.setText(groupName);
        }
        // When a reminder is already held for the group, feedLoader stays null, which is why
        // beginLoadMore and both teardown paths check it for null.
        if (!SingletonManager.getInstance().getFileStore().containsReminder(groupId)) {
            feedLoader = new FeedListManager(groupId, userId);
            feedLoader.setListener(this);
        }
    }

    /**
     * Returns the same placeholder Contact for every id; sysid is not used.
     */
    @Override
    public Contact findById(long sysid) {
        if (userEntity == null) {
            userEntity = new Contact();
        }
        return userEntity;
    }

    @Override
    public Group getAlbum() {
        // Created once and cached, so it carries the memberRole held at the first call; a later
        // onDetailChanged changes memberRole but not this existing object.
        if (groupEntity == null) {
            groupEntity = new Group();
            groupEntity.setPublicDiscuss(memberRole);
        }
        return groupEntity;
    }

    final void postRefresh() {
        host.runOnUiThread(new FeedUserFlowRefreshRunnable(this));
    }

    /**
     * A load has answered: the loading dialog and the load-more bar go away.
     */
    final void finishLoading() {
        dismissLoading();
        loadMoreProgress.setVisibility(View.GONE);
    }

    /**
     * The progress bar is shown even when there is no loader to ask for more; finishLoading hides
     * it again.
     */
    final void beginLoadMore() {
        if (feedLoader != null) feedLoader.loadMore();
        loadMoreProgress.setVisibility(View.VISIBLE);
        swipeRefreshLayout.b(false);
    }

    @Override
    public void onListChanged(final boolean result, final FeedListManager.UpdateType type, final List<ContentPart> list, final ContentPart changed, final boolean canLoadMore) {
        // getActivity returns null once the fragment is detached, and the result is then dropped.
        // Otherwise the update is run on the UI thread, the only thread allowed to touch the
        // views.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new FeedUserFlowResultRunnable(this, type, result, list, canLoadMore));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDetailChanged(boolean result, int direct, int color, int mode, String name, String desc, String notice, int currentRole) {
        // Only the role is kept; every other detail value is ignored here.
        memberRole = currentRole;
    }

}
