/*
 * Shows three tab-like text items whose selection and counts are set from outside. onFinishInflate
 * finds the items by id and attaches a click listener that carries each item's index. updateCounts
 * marks one item selected and writes each list's size into that item's localized label. All three
 * ids must exist in the inflated layout, and updateCounts must run after inflation, or menuItems
 * is still null.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

import java.util.List;

public class FeedScheduleActionMenu extends LinearLayout {


    TextView[] menuItems;
    ViewPager pager;

    public FeedScheduleActionMenu(Context context) {
        super(context);
        init(context);
    }

    public FeedScheduleActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedScheduleActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The index order 0, 1, 2 is shared with updateCounts and with the index given to each
        // FeedScheduleTabClickListener; changing the order here changes which list feeds which
        // label.
        menuItems = new TextView[3];
        menuItems[0] = (TextView)findViewById(R.id.menu_attend);
        menuItems[1] = (TextView)findViewById(R.id.menu_refuse);
        menuItems[2] = (TextView)findViewById(R.id.menu_nomal);
        for (int i=0; i <menuItems.length; i++) {
            menuItems[i].setOnClickListener(new FeedScheduleTabClickListener(this, i));
        }
    }

    /**
     * An index outside 0..2 leaves every item unselected. A null list counts as 0, so each label
     * still gets a number; the count is passed as the single format argument.
     */
    public void updateCounts(int index, List<Long> scheduleFuInfo,List<Long> scheduleJuInfo,List<Long> scheduleUnKownInfo) {
        //界面上写数据
        for (int i=0;i<menuItems.length;i++){
            if(i == index){
                menuItems[i].setSelected(true);
            }else{
                menuItems[i].setSelected(false);
            }
        }

        if(scheduleFuInfo != null){
            menuItems[0].setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_action_attend),scheduleFuInfo.size()));
        }else{
            menuItems[0].setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_action_attend),0));
        }

        if(scheduleJuInfo != null){
            menuItems[1].setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_action_refuse),scheduleJuInfo.size()));
        }else{
            menuItems[1].setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_action_refuse),0));
        }

        if(scheduleUnKownInfo != null){
            menuItems[2].setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_action_nomal),scheduleUnKownInfo.size()));
        }else{
            menuItems[2].setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_action_nomal),0));
        }
    }

    public void setViewPager(ViewPager view) {
        this.pager = view;
    }

}
