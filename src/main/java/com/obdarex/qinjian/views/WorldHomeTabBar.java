/*
 * Two-tab bar that collects its tab containers, labels and underlines after inflation into three
 * parallel lists, index 0 for the choice tab and 1 for the follow tab. Each container gets a
 * TabClickListener carrying its index. selectTab colours the chosen label c3 and selects its line,
 * and gives every other tab g2 and an unselected line. The pager passed to setViewPager is only
 * stored here.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WorldHomeTabBar extends RelativeLayout {

    private Context context;
    List<TextView> tabTexts;
    List<View> tabLines;

    public WorldHomeTabBar(Context context) {
        super(context);
        setContext(context);
    }

    public WorldHomeTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public WorldHomeTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lists are created here, so calling selectTab before inflation finishes would hit
        // null lists.
        tabLayouts = new ArrayList<View>();
        tabTexts = new ArrayList<TextView>();
        tabLines = new ArrayList<View>();
        // Add order sets the index: each list must keep choice before follow, so one index names
        // the same tab in all three lists.
        tabLayouts.add(findViewById(R.id.worldhome_tabbar_choice_layout));
        tabLayouts.add(findViewById(R.id.worldhome_tabbar_follow_layout));
        tabTexts.add((TextView) findViewById(R.id.worldhome_tabbar_choice_text));
        tabTexts.add((TextView) findViewById(R.id.worldhome_tabbar_follow_text));
        tabLines.add(findViewById(R.id.worldhome_tabbar_choice_line));
        tabLines.add(findViewById(R.id.worldhome_tabbar_follow_line));
        for (int i = 0; i < tabLayouts.size(); i++) {
            // Each listener gets this bar and the index of its tab.
            tabLayouts.get(i).setOnClickListener(new TabClickListener(this, i));
        }
    }

    private List<View> tabLayouts;

    public void selectTab(int index) {
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i == index) {
                tabTexts.get(i).setTextColor(AppUtils.getResColor(R.color.c3));
                tabLines.get(i).setSelected(true);
            } else {
                tabTexts.get(i).setTextColor(AppUtils.getResColor(R.color.g2));
                tabLines.get(i).setSelected(false);
            }
        }
    }

    ViewPager viewPager;

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

}
