/*
 * Shows a list of activities as a swipeable, looping banner with a row of page dots and timed
 * automatic advancing. bindData builds a new adapter and starts the pager at a large position
 * aligned to the first item. It also arms a 3000 ms task on the handler when there are two or more
 * items. Page changes update the dots, and scroll-state changes pause or re-arm the task. release
 * removes the pending task when the view is discarded.
 */
package com.obdarex.qinjian.views.feed.world;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.core.process.db.entity.ActivityList;
import com.obdarex.core.process.db.entity.ActivityItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.WorldRecommendActivityAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.feed.flow.WorldRecommendBaseItemLayout;

import java.util.List;

public class WorldRecommendActivityItemLayout extends WorldRecommendBaseItemLayout implements ViewPager.OnPageChangeListener {

    ViewPager pager;
    private LinearLayout pointsLayout;

    private List<ActivityItem> items;
    private WorldRecommendActivityAdapter adapter;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the view.
     */
    Handler handler = new Handler();
    Runnable autoScrollTask = new AutoScrollRunnable(this);

    public WorldRecommendActivityItemLayout(Context context) {
        super(context);
    }

    public WorldRecommendActivityItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldRecommendActivityItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = (ViewPager) findViewById(R.id.feedflow_task_pager);
        pointsLayout = (LinearLayout) findViewById(R.id.feedflow_task_points);
    }

    @Override
    protected void bindData() {
        ActivityList activityList = (ActivityList) entity;
        // Removing any pending task first keeps repeated binds from stacking two timers on the
        // same handler.
        handler.removeCallbacks(autoScrollTask);
        items = activityList.getActivities();
        adapter = new WorldRecommendActivityAdapter(context, items);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        pager.setOnTouchListener(new PagerTouchListener(this));
        // A single item gets hidden dots and no auto-scroll. With two or more items, the dots are
        // rebuilt to match the count.
        if (items.size() > 1) {
            pointsLayout.setVisibility(View.VISIBLE);
            addPointViews(items.size());
            handler.postDelayed(autoScrollTask, 3000);
        } else {
            pointsLayout.setVisibility(View.GONE);
        }
        // Start at a large position aligned to the first item
        int center = 1073741823;
        // An empty list would make this modulo divide by zero, so the activity list must hold at
        // least one item. Example: with 2 items the remainder is 1 and the pager starts at
        // 1073741822; with 3 items the remainder is 0 and it starts at 1073741823.
        int temp = center % items.size();
        pager.setCurrentItem(center - temp);
    }

    private void updatePointIndicator() {
        int count = pointsLayout.getChildCount();
        // Maps the large pager position back to a dot index. For example, position 1073741824 with
        // 3 items gives 1, so the second dot is enabled.
        int currentItem = pager.getCurrentItem() % items.size();

        for (int i = 0; i < count; i++) {
            // Only the dot at the current index is enabled; every other dot is disabled.
            pointsLayout.getChildAt(i).setEnabled(i == currentItem);
        }
    }

    private void addPointViews(int count) {
        // Old dots are removed first, so rebinding with a different count leaves no leftover dots.
        pointsLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View v = new View(context);
            // Each dot is a 5 dp square with a 3 dp left margin, converted to pixels.
            LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(5f), AppUtils.dpToPx(5f));
            LayoutParams.leftMargin = AppUtils.dpToPx(3f);
            v.setLayoutParams(LayoutParams);
            v.setBackgroundResource(R.drawable.world_pager_point);
            pointsLayout.addView(v);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePointIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle re-arms the 3000 ms scroll when there are at least two items, and dragging or
        // settling cancels it, so a user swipe is never cut short.
        if (handler != null && autoScrollTask != null) {
            if (state == ViewPager.SCROLL_STATE_IDLE && items.size() > 1) {
                handler.postDelayed(autoScrollTask, 3000);
            } else {
                handler.removeCallbacks(autoScrollTask);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Cancels any pending task so that no timed scroll reaches the pager after release.
        handler.removeCallbacks(autoScrollTask);
    }
}
