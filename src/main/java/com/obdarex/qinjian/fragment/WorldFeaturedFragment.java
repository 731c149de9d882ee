/*
 * Shows the featured feed page in a RecyclerView with pull-to-refresh and load-more, backed by the
 * MessageListManager singleton. The fragment is active only while visible to the user:
 * setUserVisibleHint, onResume and onStop route to onVisible and onInvisible, which set or clear
 * this fragment as the manager's listener. Each activation asks for the first page again. Results
 * come back through onListUpdated and run as WorldFeaturedUpdateTask on the UI thread. Scroll,
 * refresh and load-more events go to listener objects that hold this fragment and call its
 * package-private methods.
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
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.FeedFlowAdapter;
import com.obdarex.qinjian.feed.MessageListManager;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.FeedPraiseAnimView;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * 世界主页-精选
 */
public class WorldFeaturedFragment extends QinJianBaseFragment implements MessageListManager.UpdateListener {
    SwipeRefreshLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    FeedFlowAdapter feedAdapter;
    ProgressBar loadMoreBar;
    EmptyProgressLayout emptyLayout;
    List<ContentPart> feeds = new ArrayList<ContentPart>();
    /**
     * Must be set through setPraiseAnimView before onCreateView, because initViews passes the
     * current value to the adapter once. A later call does not reach the adapter.
     */
    private FeedPraiseAnimView praiseAnimView;

    public static WorldFeaturedFragment newInstance() {
        return new WorldFeaturedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_worldfeatured, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    private void initViews(View contentView) {
        emptyLayout = (EmptyProgressLayout) contentView.findViewById(R.id.emptyprogressview);
        emptyLayout.showLoading();
        refreshLayout = (SwipeRefreshLoadLayout) contentView.findViewById(R.id.world_choice_recycler_swipe);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.world_choice_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setOnScrollListener(new WorldFeaturedScrollListener(this));
        feedAdapter = new FeedFlowAdapter(host);
        feedAdapter.setMode(2);
        recyclerView.setAdapter(feedAdapter);
        refreshLayout.a(new WorldFeaturedRefreshListener(this));
        refreshLayout.a(new WorldFeaturedLoadMoreListener(this));
        loadMoreBar = (ProgressBar) contentView.findViewById(R.id.world_choice_loadmore);
        feedAdapter.setPraiseAnimView(praiseAnimView);
    }

    private void registerListener() {
        MessageListManager.getInstance().setListener(this);
        // Every registration also requests the first page, so each return to visibility reloads
        // the feed from its start.
        requestFeeds();
    }

    private void unregisterListener() {
        MessageListManager.getInstance().clearListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(logTag, "setUserVisibleHint isVisibleToUser:"+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        Logger.d(logTag, "onResume :"+getUserVisibleHint());
        super.onResume();
        // Acts only when this page is the one the user sees, so a resumed tab that is hidden stays
        // unregistered.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onStop() {
        Logger.d(logTag, "onStop :"+getUserVisibleHint());
        super.onStop();
        // Mirrors onResume, so the clearing here pairs with the registration there for the visible
        // page.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    private void onVisible() {
        registerListener();
    }

    private void onInvisible() {
        unregisterListener();
    }

    final void requestFeeds() {
        MessageListManager.getInstance().loadFirstPage();
    }

    public void notifyFeedsChanged() {
        // Guards calls that arrive before onCreateView has created the adapter, or when it never
        // ran.
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    final void startLoadMore() {
        loadMoreBar.setVisibility(View.VISIBLE);
        refreshLayout.b(false);
        // The progress bar is shown before the next page is requested.
        MessageListManager.getInstance().loadNextPage();
    }

    final void onLoadFailed() {
        // The refresh task is posted through host to run on the UI thread instead of running here.
        host.runOnUiThread(new WorldFeaturedRefreshTask(this));
    }

    final void stopRefresh() {
        refreshLayout.a(false);
    }

    @Override
    public void onListUpdated(final boolean success, final MessageListManager.UpdateType updateType, final List<ContentPart> items, final ContentPart startItem, final boolean bottom) {
        // A detached fragment has no activity, so the update is dropped. Otherwise every argument
        // is packed into WorldFeaturedUpdateTask and run on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new WorldFeaturedUpdateTask(this, updateType, success, items, bottom, startItem));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(feedAdapter != null) {
            // The guard skips this when no view was ever built and the adapter was never created.
            feedAdapter.releaseActivityItem();
        }
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }
}
