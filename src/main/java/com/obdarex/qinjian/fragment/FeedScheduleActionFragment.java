/*
 * Shows a member list in an XListView, fed through three setters: selected ids, a contact map and
 * a group draft. Values that arrive before the adapter exists are stored and applied later. When
 * the page becomes visible, showContent builds the adapter on first use and pushes all three
 * values into it. onStop saves the list's scroll position and onResume restores it.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.GroupMemberAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class FeedScheduleActionFragment extends QinJianBaseFragment {

    XListView listView;
    GroupMemberAdapter adapter;
    private boolean visibleToUser;

    /**
     * setSelectedIds replaces this with a copy, so later changes to the caller's list do not reach
     * the adapter.
     */
    List<Long> selectedIds = new ArrayList<>();

    LongSparseArray<Contact> scheduleFeeds;
    private Group scheduleDraft;

    public static FeedScheduleActionFragment newInstance() {
        return new FeedScheduleActionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedschedule_action, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    private void initViews(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.feedschedule_action_list);

        View view = new View(host);
        // A 40 dp footer in color g8 adds empty space after the last row.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(40.0F)));
        view.setBackgroundColor(AppUtils.getResColor(R.color.g8));
        listView.addFooterView(view);

        listView.setOnItemClickListener(new FeedScheduleItemClickListener(this));
        listView.setOnScrollListener(new FeedScheduleScrollListener(this));
    }

    /**
     * Does nothing until the list view exists; the adapter is created once and then reused.
     */
    private void bindMembers() {
        if (listView != null) {
            if (adapter == null) {
                adapter = new GroupMemberAdapter();
                listView.setAdapter(adapter);
            }
            adapter.setGroup(scheduleDraft);
            adapter.setIds(selectedIds);
            adapter.setMembers(scheduleFeeds);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(logTag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            showContent();
        } else {
            hideContent();
        }
    }

    @Override
    public void onResume() {
        Logger.d(logTag, "onResume :" + getUserVisibleHint());
        super.onResume();
        // The hint is read again because the pager may have changed it while the fragment was
        // stopped.
        visibleToUser = getUserVisibleHint();
        if (visibleToUser) {
            showContent();
        }
        restoreScrollPosition(listView);
    }

    @Override
    public void onStop() {
        Logger.d(logTag, "onStop :" + getUserVisibleHint());
        super.onStop();
        // visibleToUser is cleared on every stop, but hideContent only runs when the hint still
        // says visible.
        visibleToUser = false;
        if (getUserVisibleHint()) {
            hideContent();
        }
        saveScrollPosition(listView);
    }

    private void showContent() {
        onShowHook();
        bindMembers();
    }

    private void hideContent() {
        onHideHook();
    }

    private void onShowHook() {

    }

    private void onHideHook() {
    }

    /**
     * Each setter stores the value and forwards it only when the adapter exists; otherwise
     * bindMembers applies it later.
     */
    public void setSelectedIds(List<Long> ids) {
        selectedIds = new ArrayList<>(ids);
        if (adapter != null) {
            adapter.setIds(selectedIds);
        }
    }

    public void setFeeds(LongSparseArray<Contact> feeds) {
        scheduleFeeds = feeds;
        if (adapter != null) {
            adapter.setMembers(scheduleFeeds);
        }
    }

    public void setDraft(Group draft) {
        scheduleDraft = draft;
        if (adapter != null) {
            adapter.setGroup(scheduleDraft);
        }
    }
}
