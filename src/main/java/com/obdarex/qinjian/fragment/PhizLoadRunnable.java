/*
 * Fills the PhizFragment's shared fields from phizList: each page gets a grid of up to columnCount
 * stickers in list order, each page's views go into pageViews and dotViews, and one dot per page
 * is added to pageIndicator. Only after the loop are the pages handed to viewPager, together with
 * the fragment's page-change listener.
 */
package com.obdarex.qinjian.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.EmojiPagerAdapter;
import com.obdarex.qinjian.adapter.PhizAdapter;
import com.obdarex.qinjian.phiz.PhizInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sticker pages of a PhizFragment: a grid of columnCount stickers per page and a dot
 * per page under them.
 */
class PhizLoadRunnable implements Runnable {

    final PhizFragment fragment;

    PhizLoadRunnable(PhizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without an activity there is no context for the inflater or the dot views, so nothing is
        // built.
        if (fragment.getActivity() == null) {
            return;
        }
        // The loop below reads pageCount, so this call must come first.
        fragment.computePageCount(fragment.columnCount);
        fragment.pageViews = new ArrayList<View>();
        fragment.dotViews = new ArrayList<ImageView>();
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        for (int i = 0; i < fragment.pageCount; i++) {
            int start = i * fragment.columnCount;
            // The last page may be short. With 50 stickers and columnCount 21, page 2 starts at 42
            // and ends at min(63, 50) = 50, so it holds eight stickers.
            int end = Math.min(start + fragment.columnCount, fragment.phizList.size());
            // subList is only a view of phizList, so the page is copied before both the adapter
            // and the click listener keep it.
            List<PhizInfo> page = new ArrayList<PhizInfo>(fragment.phizList.subList(start, end));
            // itemWidth and itemHeight carry the page grid and the sticker layouts.
            GridView grid = (GridView) inflater.inflate(PhizFragment.itemWidth, fragment.viewPager, false);
            PhizAdapter adapter = new PhizAdapter(PhizFragment.itemHeight);
            adapter.setListener(fragment);
            adapter.setPhizList(page);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(fragment.new PhizItemClickListener(page));
            fragment.pageViews.add(grid);

            ImageView dot = new ImageView(fragment.getActivity());
            dot.setImageResource(R.drawable.btn_statuspublish_resource_page);
            dot.setPadding(6, 0, 6, 0);
            // Only the first page's dot starts selected, because the pager opens on page 0.
            dot.setSelected(i == 0);
            fragment.dotViews.add(dot);
            fragment.pageIndicator.addView(dot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        fragment.viewPager.setAdapter(new EmojiPagerAdapter(fragment.pageViews));
        fragment.viewPager.setOnPageChangeListener(fragment.new PhizPageChangeListener());
    }
}
