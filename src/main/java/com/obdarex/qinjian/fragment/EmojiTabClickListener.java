/*
 * Each tab gets its own listener, built with the pager and that tab's page index; a click moves
 * the pager to that index, so index 2 shows the third page.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A tab under the emoji panel shows its page.
 */
class EmojiTabClickListener implements View.OnClickListener {
    final FeedDetailModeEmojiFragment fragment;
    final ViewPager pager;
    final int index;

    EmojiTabClickListener(FeedDetailModeEmojiFragment fragment, ViewPager pager, int index) {
        this.fragment = fragment;
        this.pager = pager;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem(index);
    }
}
