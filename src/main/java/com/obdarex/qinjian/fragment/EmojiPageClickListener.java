/*
 * Moves the emoji ViewPager to a fixed page when clicked. Each instance holds the one page index
 * it was given at construction.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class EmojiPageClickListener implements View.OnClickListener {

    final FeedDetailModeEmojiFragment fragment;
    final ViewPager pager;
    final int position;

    EmojiPageClickListener(FeedDetailModeEmojiFragment fragment, ViewPager pager, int position) {
        this.fragment = fragment;
        this.pager = pager;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If the index is outside the adapter's range, ViewPager clamps it to the valid pages.
        pager.setCurrentItem(position);
    }
}
