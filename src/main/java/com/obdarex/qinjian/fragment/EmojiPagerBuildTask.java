/*
 * Splits the fragment's emoji list into pages and builds a grid view and a small page indicator
 * for each page. Both go into lists the fragment owns. computePageCount must run first, because
 * pageCount drives the loop. Afterwards the pager adapter is notified so the new grids appear.
 * Each grid reports item clicks and repeat events back to the fragment.
 */
package com.obdarex.qinjian.fragment;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.EmojiAdapter;
import com.obdarex.qinjian.util.DensityUtil;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

class EmojiPagerBuildTask implements Runnable {

    final EmojiconGridFragment fragment;

    EmojiPagerBuildTask(EmojiconGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.computePageCount(fragment.emojisPerPage);
        // delete key appended to the end of every page
        Emojicon action = Emojicon.fromResource(R.drawable.img_emoji_delete_icon, R.drawable.img_emoji_delete_icon);
        // Page i covers [i*emojisPerPage, (i+1)*emojisPerPage). For example, 50 emojis at 20 per
        // page with pageCount 3 gives 0-20, 20-40 and 40-50.
        for (int i = 0; i < fragment.pageCount; i++) {
            int start = i * fragment.emojisPerPage;
            int end = (i + 1) * fragment.emojisPerPage;
            // The last page ends at the list size, so a short final page does not index past the
            // end.
            if (i >= fragment.pageCount - 1) {
                end = fragment.emojicons.size();
            }
            // The subList is copied so that appending the delete key does not write into
            // fragment.emojicons itself.
            List list = new ArrayList(fragment.emojicons.subList(start, end));
            list.add(action);
            GridView gridView = (GridView) LayoutInflater.from(fragment.host).inflate(EmojiconGridFragment.columnCount, fragment.pager, false);
            EmojiAdapter adapter = new EmojiAdapter(fragment.host, list, EmojiconGridFragment.rowCount);
            adapter.setRepeatListener(fragment);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(fragment);
            gridView.setVerticalScrollBarEnabled(false);
            fragment.pageViews.add(gridView);
            ImageView indicator = new ImageView(fragment.host);
            // Indicators are 6dp tall with 3dp padding on each side, converted to pixels for the
            // current screen density.
            indicator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(fragment.host, 6.0f)));
            indicator.setImageResource(R.drawable.btn_statuspublish_resource_page);
            indicator.setClickable(false);
            indicator.setPadding(DensityUtil.dip2px(fragment.host, 3.0f), 0, DensityUtil.dip2px(fragment.host, 3.0f), 0);
            // Only the first page's indicator starts selected.
            if (i == 0) {
                indicator.setSelected(true);
            }
            fragment.indicatorViews.add(indicator);
            fragment.indicatorLayout.addView(indicator);
        }
        fragment.pagerAdapter.notifyDataSetChanged();
    }
}
