/*
 * Shows, for one schedule feed in a group, the members who accepted, rejected or have not
 * answered, across three FeedScheduleActionFragment pages in a ViewPager, with a
 * FeedScheduleActionMenu showing the counts. onCreate reads the group and feed ids, builds the
 * pages, registers a listener on the group's DataCache and requests the schedule list through
 * FeedCommands. Replies arrive in onAck: matching ones replace the accepted and rejected lists,
 * and refreshPendingIds then derives the pending list from allIds and refreshes the screen on the
 * UI thread. The listener is removed again in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.LongListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.fragment.FeedScheduleActionFragment;
import com.obdarex.qinjian.fragment.QinJianBaseFragment;
import com.obdarex.qinjian.views.FeedScheduleActionMenu;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedScheduleInteractActivity extends QinJianBaseActivity
        implements ViewPager.OnPageChangeListener, AckListener {

    private long groupId;
    private long feedId;

    private TitleLayout titleLayout;
    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;
    FeedScheduleActionFragment firstPageFragment;
    FeedScheduleActionFragment secondPageFragment;
    FeedScheduleActionFragment thirdPageFragment;

    FeedScheduleActionMenu actionMenu;

    Group schedule;
    LongSparseArray<Contact> scheduleItems;

    public static void start(Context context, long group, long schedule) {
        Intent intent = new Intent(context, FeedScheduleInteractActivity.class);
        intent.putExtra("key_gid", group);
        intent.putExtra("key_feedid", schedule);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedschedule_interact);

        groupId = getIntent().getLongExtra("key_gid", 0L);
        feedId = getIntent().getLongExtra("key_feedid", 0L);

        initTitleBar();
        initViews();
        loadData();
    }

    private void initTitleBar() {

        titleLayout = (TitleLayout) findViewById(R.id.titlebar);

        titleLayout.setLeftImage(R.drawable.button_back_n_m, new FeedScheduleCloseListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.feedflow_schedule_interaction_title),
                0, null);
    }

    private void initViews() {

        actionMenu = (FeedScheduleActionMenu) findViewById(R.id.menulayout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps all three pages alive, so switching pages never recreates a fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);

        // Must run after viewPager is assigned, because the lookup tag includes the pager's id.
        firstPageFragment = findOrCreatePage(0);
        secondPageFragment = findOrCreatePage(1);
        thirdPageFragment = findOrCreatePage(2);

        pagerAdapter = new FeedScheduleFragmentAdapter(getSupportFragmentManager(),
                Arrays.asList(firstPageFragment, secondPageFragment, thirdPageFragment));

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        actionMenu.setViewPager(viewPager);
        // Shows counts for page 0. The id lists are field-initialized to empty lists, so they are
        // non-null here.
        actionMenu.updateCounts(0, acceptedIds, rejectedIds, pendingIds);
    }

    private FeedScheduleActionFragment findOrCreatePage(int position) {
        // FragmentPagerAdapter tags its pages in this android:switcher format. Reusing a fragment
        // the manager restored after recreation keeps one instance per page instead of adding a
        // second one.
        Fragment restored = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        if (restored instanceof FeedScheduleActionFragment) {
            return (FeedScheduleActionFragment) restored;
        }
        return FeedScheduleActionFragment.newInstance();
    }

    private NoopGroupDataListener scheduleListener = new FeedScheduleDataListener(this);

    private void loadData() {

        // The listener is registered before the schedule list is requested.
        DataCache.getInstance(groupId).addListener(scheduleListener, false);

        FeedCommands.requestScheduleList(groupId, feedId);
    }

    /**
     * allIds holds every candidate member. acceptedIds and rejectedIds are replaced wholesale by
     * onAck, while pendingIds is one list that refreshPendingIds clears and refills.
     */
    List<Long> allIds = new ArrayList<>();
    List<Long> acceptedIds = new ArrayList<>();
    List<Long> rejectedIds = new ArrayList<>();
    List<Long> pendingIds = new ArrayList<>();

    @Override
    protected void initPushCodes() {
        pushCodes.add(61450);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.getInstance(groupId).removeListener(scheduleListener);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    int currentPage = 0;

    @Override
    public void onPageSelected(int position) {

        // The current page is remembered so the menu can show the counts that match the selected
        // page.
        currentPage = position;
        actionMenu.updateCounts(currentPage, acceptedIds, rejectedIds, pendingIds);
    }

    /**
     * Serves a fixed list of fragments, so getCount is the list size, which is 3 here.
     */
    private static class FeedScheduleFragmentAdapter extends FragmentPagerAdapter {
        private List<FeedScheduleActionFragment> fragments;

        public FeedScheduleFragmentAdapter(FragmentManager fm, List<FeedScheduleActionFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public QinJianBaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public void onAck(ResponseEntity event) {

        if (event instanceof LongListResponse) {
            LongListResponse response = (LongListResponse) event;

            // Replies for any other feed are ignored.
            if (feedId != response.getId()) {// wrong id
                return;
            }

            // Only result code 0 updates the lists. First ids (the agree list) are taken as
            // accepted and second ids (the refuse list) as rejected. A null list keeps the previous
            // value.
            if (response.getResultCode() == 0) {
                if (response.getFirstIds() != null) {
                    acceptedIds = response.getFirstIds();
                }

                if (response.getSecondIds() != null) {
                    rejectedIds = response.getSecondIds();
                }

                refreshPendingIds();
            }
        }
    }

    /**
     * Collects the members that neither accepted nor rejected and refreshes the UI.
     */
    final void refreshPendingIds() {

        // With no members known, there is nothing to derive from, and pendingIds keeps its
        // previous contents.
        if (allIds == null || allIds.isEmpty()) {
            return;
        }

        pendingIds.clear();

        // For example, allIds [1, 2, 3, 4] with accepted [1] and rejected [3] yields pending [2,
        // 4]. Each long is autoboxed, so contains compares by Long.equals.
        for (int i = 0; i < allIds.size(); ++i) {
            long id = allIds.get(i);
            if (acceptedIds != null && acceptedIds.contains(id)) {
                continue;
            }
            if (rejectedIds != null && rejectedIds.contains(id)) {
                continue;
            }

            pendingIds.add(id);
        }

        // runOnUiThread runs the refresh task on the UI thread, whichever thread delivered the
        // acknowledgement.
        runOnUiThread(new FeedScheduleRefreshTask(this));
    }

}
