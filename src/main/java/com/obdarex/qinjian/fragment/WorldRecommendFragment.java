/*
 * Shows recommended items in a RecyclerView with pull-to-refresh, fed by the shared
 * WorldRecommendPresenter. The fragment attaches itself as the presenter's listener while it is
 * visible, and requests data only while its list is empty. Visibility changes from
 * setUserVisibleHint and the onResume/onStop pair both attach and detach the listener. Results
 * arrive in onRecommendResult and are handed to the UI thread.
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

import com.obdarex.core.process.db.entity.RecommendItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.WorldRecommendAdapter;
import com.obdarex.qinjian.presenter.WorldRecommendPresenter;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.EmptyProgressLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldRecommendFragment extends QinJianBaseFragment implements WorldRecommendPresenter.RecommendListener {

    EmptyProgressLayout emptyProgressLayout;
    SwipeRefreshLoadLayout swipeRefreshLayout;
    WorldRecommendAdapter recommendAdapter;
    /**
     * startLoading requests data only while this list is empty; otherwise becoming visible just
     * reattaches the listener.
     */
    List<RecommendItem> recommendList = new ArrayList<>();
    ProgressBar progressBar;
    private RecyclerView recyclerView;

    public static WorldRecommendFragment newInstance() {
        return new WorldRecommendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_worldrecommend, container, false);
        bindViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    private void bindViews(View view) {
        emptyProgressLayout = view.findViewById(R.id.emptyprogressview);
        // The loading state appears as soon as the views are bound, before any request is made.
        emptyProgressLayout.showLoading();

        swipeRefreshLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.worldrecommend_recycler_swipe);
        recyclerView = (RecyclerView) view.findViewById(R.id.worldrecomend_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(host);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnScrollListener(new RecommendScrollListener(this));

        recommendAdapter = new WorldRecommendAdapter(host);
        recommendAdapter.setRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(recommendAdapter);

        swipeRefreshLayout.setOnRefreshListener(new RecommendRefreshListener(this));
        // Load-more is turned off, so only a pull-to-refresh reaches RecommendRefreshListener.
        swipeRefreshLayout.setLoadMoreEnabled(false);
        progressBar = (ProgressBar) view.findViewById(R.id.worldrecomend_loadmore);
    }

    private void startLoading() {

        // The listener is attached before the request is made, so a result has a listener to
        // reach.
        WorldRecommendPresenter.getInstance().setListener(this);

        if (recommendList.isEmpty()) {
            requestData();
        }
    }

    private void stopLoading() {
        WorldRecommendPresenter.getInstance().removeListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(logTag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);

        // Each visibility change attaches or detaches the listener, even before the view exists.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadContent();
        } else {
            unloadContent();
        }
    }

    @Override
    public void onResume() {
        Logger.d(logTag, "onResume :" + getUserVisibleHint());
        super.onResume();

        if (getUserVisibleHint()) {
            loadContent();
        }
    }

    @Override
    public void onStop() {
        Logger.d(logTag, "onStop :" + getUserVisibleHint());
        super.onStop();

        // Only a visible fragment detaches here, matching onResume, which attaches only when
        // visible.
        if (getUserVisibleHint()) {
            unloadContent();
        }
    }


    private void loadContent() {
        startLoading();
    }

    private void unloadContent() {
        stopLoading();
    }


    final void requestData() {
        WorldRecommendPresenter.getInstance().requestData();
    }

    public void notifyDataChanged() {
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    final void postRefresh() {
        host.runOnUiThread(new PostRefreshRunnable(this));
    }

    final void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRecommendResult(boolean result, List<RecommendItem> list) {
        // A result is dropped once the fragment has no activity; otherwise it is applied on the UI
        // thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new RecommendResultRunnable(this, result, list));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released after the base class has torn down the view.
        if (recommendAdapter != null) {
            recommendAdapter.release();
        }
    }
}
