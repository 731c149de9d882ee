/*
 * Drives a two-tab bar whose tab layouts, texts and underline views sit in three parallel lists
 * indexed by tab position, filled after inflation. Clicking a tab highlights it through selectTab
 * and, if a ViewPager was set, moves the pager to the same index. The bar registers no page-change
 * listener, so a page changed another way shows in the bar only if the caller also calls
 * selectTab.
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

public class MeHomeTabBar extends RelativeLayout {

	private List<View> tabLayouts;
	List<TextView> tabTexts;
	List<View> tabLines;

	ViewPager viewPager;
	private Context context;

	public MeHomeTabBar(Context context) {
		super(context);
		setContext(context);
	}

	public MeHomeTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	public MeHomeTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 0 is the me tab and index 1 the qlove tab in all three lists; selectTab relies on
		// them having matching order and length.
		tabLayouts = new ArrayList<View>();
		tabTexts = new ArrayList<TextView>();
		tabLines = new ArrayList<View>();

		tabLayouts.add(findViewById(R.id.me_tabbar_me_layout));
		tabLayouts.add(findViewById(R.id.me_tabbar_qlove_layout));

		tabTexts.add((TextView) findViewById(R.id.me_tabbar_me_text));
		tabTexts.add((TextView) findViewById(R.id.me_tabbar_qlove_text));

		tabLines.add(findViewById(R.id.me_tabbar_me_line));
		tabLines.add(findViewById(R.id.me_tabbar_qlove_line));

		for (int pos = 0; pos < tabLayouts.size(); pos++) {
			// Copies the loop index so each listener selects its own tab.
			final int i = pos;
			View layout = tabLayouts.get(pos);
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(i);
					if (viewPager != null) {
						viewPager.setCurrentItem(i);
					}
				}
			});
		}


	}

	public void selectTab(int pos) {

		// The selected tab gets colour c3 and a selected underline, and all others get g2 and an
		// unselected one; a pos outside 0 to 1 leaves every tab unselected.
		for (int i = 0; i < tabTexts.size(); i++) {

			if (i == pos) {

				tabTexts.get(i).setTextColor(
						AppUtils.getResColor(R.color.c3));
				tabLines.get(i).setSelected(true);
			} else {

				tabTexts.get(i).setTextColor(AppUtils.getResColor(R.color.g2));
				tabLines.get(i).setSelected(false);
			}
		}
	}


	/**
	 * Optional; without it a click still moves the highlight but changes no page.
	 */
	public void setViewPager(ViewPager viewPager){
		this.viewPager=viewPager;
	}
}
