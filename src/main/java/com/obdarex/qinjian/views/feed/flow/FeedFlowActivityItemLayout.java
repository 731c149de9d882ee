/*
 * Shows a group's news items in a looping pager with a row of dot indicators. Binding cancels any
 * pending auto-scroll task, installs an adapter over the items, builds one dot per item when there
 * are several, and jumps to a page far from both ends. Page-selected callbacks light the dot for
 * the current page modulo the item count. Scroll-state callbacks reschedule the task 3 s after the
 * pager goes idle and cancel it otherwise, and detaching cancels it too.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.core.process.db.entity.GroupNewsItem;
import com.obdarex.core.process.db.entity.GroupNewsList;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.FeedFlowActivityAdapter;
import com.obdarex.qinjian.util.AppUtils;

import java.util.List;

public class FeedFlowActivityItemLayout extends FeedFlowBaseItemLayout implements ViewPager.OnPageChangeListener {
    ViewPager pager;
    private Handler handler = new Handler();
    /**
     * Posted on handler; the task receives this layout, and the scroll step it performs is defined
     * by ActivityAutoScrollTask.
     */
    private Runnable autoScrollTask = new ActivityAutoScrollTask(this);
    private LinearLayout pointsLayout;
    private List<GroupNewsItem> items;

    public FeedFlowActivityItemLayout(Context context) {
        super(context);
    }

    public FeedFlowActivityItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FeedFlowActivityItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.pager = (ViewPager) findViewById(R.id.feedflow_task_pager);
        this.pointsLayout = (LinearLayout) findViewById(R.id.feedflow_task_points);
    }

    @Override
    protected void bindData() {
        // Removes the task left over from a previous bind, so rebinding a recycled row does not
        // leave two timers pending.
        this.handler.removeCallbacks(this.autoScrollTask);
        // feedItem must be a GroupNewsList with at least one item, since the item count is used as
        // a modulus when choosing the start page.
        this.items = ((GroupNewsList) this.feedItem).getItems();
        this.pager.setAdapter(new FeedFlowActivityAdapter(this.context, this.items));
        this.pager.setOnPageChangeListener(this);
        // With a single item there are no dots and no timer.
        if (this.items.size() > 1) {
            this.pointsLayout.setVisibility(View.VISIBLE);
            buildPoints(this.items.size());
            this.handler.postDelayed(this.autoScrollTask, 3000L);
        } else {
            this.pointsLayout.setVisibility(View.GONE);
        }
        // Start near the middle of a very large range so the pager can loop in both directions
        this.pager.setCurrentItem(1073741823 - (1073741823 % this.items.size()));
    }

    private void updatePointStates() {
        // Maps the large pager position back to an item index; for example, with 3 items the start
        // page 1073741823 gives 0.
        int size = this.pager.getCurrentItem() % this.items.size();
        // Enables only the dot at the current index, so the dot drawable's enabled state marks the
        // active one.
        for (int i = 0; i < this.pointsLayout.getChildCount(); i++) {
            this.pointsLayout.getChildAt(i).setEnabled(i == size);
        }
    }

    /**
     * Rebuilds the dots from scratch on each bind: count views of 5 dp by 5 dp, each 3 dp from the
     * one before.
     */
    private void buildPoints(int count) {
        this.pointsLayout.removeAllViews();
        for (int index = 0; index < count; index++) {
            View view = new View(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(5.0f), AppUtils.dpToPx(5.0f));
            layoutParams.leftMargin = AppUtils.dpToPx(3.0f);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.world_pager_point);
            this.pointsLayout.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updatePointStates();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.handler == null || this.autoScrollTask == null) {
            return;
        }
        // State 0 is idle, which restarts the 3 s wait when there is more than one item; otherwise
        // it is cancelled.
        if (state == 0 && this.items.size() > 1) {
            this.handler.postDelayed(this.autoScrollTask, 3000L);
        } else {
            this.handler.removeCallbacks(this.autoScrollTask);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending task so that no scroll step runs after the row leaves the feed.
        this.handler.removeCallbacks(this.autoScrollTask);
    }
}
