/*
 * Hosts the "me" home screen: a two-page ViewPager, user info first and device management second,
 * kept in step with a MeHomeTabBar. Both page fragments are created once in initViews and served
 * by a private FragmentPagerAdapter on the child fragment manager. Selecting a page selects the
 * tab with the same index.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.MeHomeTabBar;

import java.util.Arrays;
import java.util.List;

public class MeHomePageFragment extends QinJianBaseFragment implements View.OnClickListener {

    MeHomeTabBar tabBar;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;

    private UserInfoFragment userInfoFragment;
    private QLoveManagerFragment qLoveManagerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mehomepage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        onViewsReady();
    }

    private void initViews(View screenView) {
        tabBar = (MeHomeTabBar) screenView.findViewById(R.id.mehomepage_tabbar);
        pager = (ViewPager) screenView.findViewById(R.id.mehome_pager);
        // A limit of 2 covers both pages, so neither is destroyed while the other is shown.
        pager.setOffscreenPageLimit(2);
        // pageChangeListener is a field initializer, so it is already set when onViewCreated calls
        // this.
        pager.setOnPageChangeListener(pageChangeListener);
        userInfoFragment = UserInfoFragment.newInstance();
        qLoveManagerFragment = QLoveManagerFragment.newInstance();
        // The child fragment manager is used because the pages live inside this fragment; list
        // order fixes page and tab index.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), Arrays.asList(new QinJianBaseFragment[]{
                userInfoFragment,
                qLoveManagerFragment
        }));
        pager.setAdapter(pagerAdapter);
        // The pager already starts on page 0, so no page-selected callback fires, and the first
        // tab is selected explicitly.
        pager.setCurrentItem(0);
        tabBar.selectTab(0);
        tabBar.setViewPager(pager);
    }

    private void onViewsReady() {
    }

    @Override
    protected void onInit() {
        // Adds an event id to the base class's eventIds.
        eventIds.add(36871);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabBar.selectTab(position);
        }
    };

    /**
     * getItem hands back the prebuilt instance; FragmentPagerAdapter calls it only when no
     * fragment for that position is attached yet.
     */
    private static class FragmentListAdapter extends FragmentPagerAdapter {
        private List<QinJianBaseFragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<QinJianBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public QinJianBaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }
    }
}
