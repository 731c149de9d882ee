/*
 * Pages fragments in a ViewPager, using each fragment's own root view as the page object. The
 * constructor registers this adapter and its page listener on the pager, so creating it is enough
 * to wire both. instantiateItem adds a fragment to the FragmentManager on first use and attaches
 * its view; destroyItem only detaches the view and leaves the fragment added. Page selection
 * pauses the previously current fragment and resumes the new one, and all three page events are
 * forwarded to an optional PageCallback.
 */
package com.obdarex.qinjian.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Description: Fragment页面适配器
 */

public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    // 当前位置
    private int currentPosition = 0;
    // 页面滑动视图
    private ViewPager viewPager;
    // fragment碎片管理器
    private FragmentManager fragmentManager;
    // 页面监听器
    private PageCallback listener;

    // 碎片的集合
    private List<Fragment> fragments;

    public interface PageCallback {
        void onPageSelected2(int position);

        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged2(int state);
    }

    /**
     * 构建Fragment的页面适配器
     *
     * @param fragmentManager fragment管理器，用于操作fragment碎片
     * @param viewPager       页面滑动视图
     * @param fragments       fragment 碎片的集合
     */
    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the fragment's view, so a page matches when the view is that
        // same object.
        return view == o;
    }

    /**
     * 从容器中移除对应页面的视图
     *
     * @param container 容器视图
     * @param position  位置
     * @param object    页面对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment stays added to the manager, so a later instantiateItem only re-attaches its
        // view.
        container.removeView(fragments.get(position).getView());
    }

    /**
     * 具体化对象上面的视图
     *
     * @param container 容器视图
     * @param position  位置
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commit();
            // Runs the add at once, so the fragment's view exists before getView is read below.
            fragmentManager.executePendingTransactions();
        }

        // addView rejects a child that already has a parent, so a view that is already attached is
        // left in place.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        return fragment.getView();
    }

    public void setPageCallback(PageCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

        // 获取之前对应的碎片并暂停
        fragments.get(currentPosition).onPause();
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();
        }

        this.currentPosition = position;

        if (listener != null) {
            listener.onPageSelected2(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged2(state);
        }
    }

}
