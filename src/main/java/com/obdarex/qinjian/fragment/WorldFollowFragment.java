/*
 * Shows the follow page with two tabs that switchTab toggles: a feed list fed by a
 * FeedListUpdater, and a grid of followed groups fed by the ItemCache singleton. Like the featured
 * page, it holds its listeners only while visible to the user, routed through setUserVisibleHint,
 * onResume and onStop. The updater and cache are obtained once and kept, so later activations
 * reattach listeners without repeating the first refresh or reset. Results arrive through
 * onItemsChanged and onListUpdated and are posted to the UI thread as tasks holding this fragment.
 * onDestroyView clears the listeners and onDestroy unregisters the updater.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupDetail;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.WorldFollowFeedFlowAdapter;
import com.obdarex.qinjian.adapter.WorldFollowAdapter;
import com.obdarex.qinjian.feed.FeedListUpdater;
import com.obdarex.qinjian.feed.ItemCache;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import grid.FollowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * 世界主页-关注
 */
public class WorldFollowFragment extends QinJianBaseFragment implements ItemCache.ItemsListener, FeedListUpdater.UpdateListener {
    SwipeRefreshLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    WorldFollowFeedFlowAdapter feedAdapter;
    ProgressBar loadMoreBar;
    EmptyProgressLayout emptyLayout;
    /**
     * Starts empty, so switchTab(0) shows the empty state until this list holds items.
     */
    List<ContentPart> feeds = new ArrayList<>();
    private RecyclerView followRecyclerView;
    WorldFollowAdapter followAdapter;
    /**
     * Assigned by onItemsChanged before its UI task is posted, so switchTab reads the latest
     * groups.
     */
    private List<GroupDetail> followUsers;
    private ItemCache followManager;
    private FeedListUpdater feedManager;
    private View feedLayout;
    /**
     * Must be set before onCreateView, because initViews hands the current value to the feed
     * adapter only once.
     */
    private FeedPraiseAnimView praiseAnimView;

    private int selectedTab = 0;   //0表示选中的是全部
    public static WorldFollowFragment newInstance() {
        return new WorldFollowFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_worldfollow, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    private void initViews(View contentView) {

        feedLayout = contentView.findViewById(R.id.world_fllow_feed_layout);
        emptyLayout = (EmptyProgressLayout) contentView.findViewById(R.id.emptyprogressview);
        emptyLayout.showLoading();
        //回弹效果
        refreshLayout = (SwipeRefreshLoadLayout) contentView.findViewById(R.id.world_choice_recycler_swipe);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.world_choice_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        feedAdapter = new WorldFollowFeedFlowAdapter(host);
        feedAdapter.setViewMode(2);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.setOnScrollListener(new WorldFollowScrollListener(this));
        refreshLayout.a(new WorldFollowRefreshListener(this));
        refreshLayout.a(new WorldFollowLoadMoreListener(this));
        loadMoreBar = (ProgressBar) contentView.findViewById(R.id.world_choice_loadmore);
        feedAdapter.setPraiseAnimView(praiseAnimView);//点赞动画

        followRecyclerView = (RecyclerView) contentView.findViewById(R.id.worldhome_follow_recycler_view);
        followRecyclerView.setHasFixedSize(true);
        followRecyclerView.setLayoutManager(new FollowLayoutManager(host));
        followAdapter = new WorldFollowAdapter(host, followRecyclerView);
        followRecyclerView.setAdapter(followAdapter);
    }


    /**
     * 作用: 初始化/重新注册监听器
     */
    private void registerListeners() {
        if (feedManager == null) {
            feedManager = new FeedListUpdater(); //防止重复实例化
            // The first refresh happens only when the updater is created. Later activations just
            // reattach the listener, and reloadFeeds makes any further refreshes.
            feedManager.requestRefresh();//请求刷新动态列表
        }
        feedManager.setListener(this);

        if (followManager == null) {
            followManager = ItemCache.getInstance();
            // reset runs only on the first activation. After that, the cache's groups are kept
            // across visibility changes.
            followManager.reset();
        }
        // Called on every activation and paired with removeListener in unregisterListeners.
        followManager.addListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(logTag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        Logger.d(logTag, "onResume :" + getUserVisibleHint());
        super.onResume();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onStop() {
        Logger.d(logTag, "onStop :" + getUserVisibleHint());
        super.onStop();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    /****
     * 作用： 打开Fragment时会调用该函数
     */
    private void onVisible() {
        registerListeners();
    }


    /**
     * 作用: 关闭Fragment时会调用该函数
     */
    private void onInvisible() {
        unregisterListeners();
    }

    /**
     * 作用: 刷新动态
     */
    final void reloadFeeds() {
        if (feedManager != null) {
            feedManager.requestRefresh();
        }
    }

    /**
     * 作用： 切换选项卡（全部、关注）
     * @param tab 所选的标题（全部、关注）
     */
    public void switchTab(int tab) {
        // Returns without effect if onCreateView has not yet built the views.
        if (emptyLayout == null || feedAdapter == null) return;

        // Any value other than 0 selects the follow tab; 1 and 2 behave the same.
        if (tab == 0) {//0为全部 1为关注
            // With a null or empty feeds list, the empty-state view shows its tip and setFeeds is
            // not called.
            if (feedAdapter != null && feeds != null && !feeds.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
                emptyLayout.hideAll();
                feedAdapter.setFeeds(feeds);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.showEmptyRes(R.string.emptytips_worldfollow);
            }
            // Only one content area is visible at a time: the feed layout shows here and the
            // follow grid is hidden.
            feedLayout.setVisibility(View.VISIBLE);
            followRecyclerView.setVisibility(View.GONE);

        } else {
            // The follow tab follows the same pattern, using followUsers and the same tip string
            // for its empty state.
            if (followAdapter != null && followUsers != null && !followUsers.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
                emptyLayout.hideAll();
                followAdapter.setGroups(followUsers);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.showEmptyRes(R.string.emptytips_worldfollow);
            }
            feedLayout.setVisibility(View.GONE);
            followRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 作用: 上拉加载更多
     */
    final void startLoadMore() {
        loadMoreBar.setVisibility(View.VISIBLE);
        refreshLayout.b(false);
        // The progress bar is shown even when the updater has not been created yet and the request
        // is skipped.
        if (feedManager != null) {
            feedManager.requestLoadMore();
        }
    }

    final void refreshFollowList() {
        // Posts WorldFollowRefreshTask to the UI thread through host.
        host.runOnUiThread(new WorldFollowRefreshTask(this));
    }

    final void stopRefresh() {
        refreshLayout.a(false);
    }

    /**
     * 作用： 监听器触发函数，先调用addListener，才会有机会执行到这个函数
     */
    @Override
    public void onItemsChanged(List<GroupDetail> groups) {
        // The field is assigned on the calling thread, and the same list goes to
        // WorldFollowDataTask on the UI thread. With no activity attached, only the field is
        // updated.
        this.followUsers = groups;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new WorldFollowDataTask(this, groups));
        }
    }

    @Override
    public void onListUpdated(final boolean success,final FeedListUpdater.UpdateType updateType,final List<ContentPart> items, final ContentPart startItem, final boolean bottom) {
        if (getActivity() != null) {
            // Every argument is packed into FollowUpdateRunnable; a detached fragment drops the
            // update.
            getActivity().runOnUiThread(new FollowUpdateRunnable(this,updateType,success,items,bottom,startItem));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are cleared here as well as in onInvisible. feedManager itself stays until
        // onDestroy unregisters it.
        unregisterListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is done with its updater, so the updater stops taking acks.
        if (feedManager != null) {
            feedManager.unregister();
        }
    }

    private void unregisterListeners() {
        if (feedManager != null) {
            feedManager.clearListener(this);//清楚监听器
        }
        if (followManager != null) {
            followManager.removeListener(this);//清楚监听器
        }
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }

}
