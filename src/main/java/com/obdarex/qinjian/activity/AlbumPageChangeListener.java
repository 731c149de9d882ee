/*
 * Reacts to AlbumActivity's ViewPager selecting a page. It always refreshes the close button, then
 * either pages in more items and resets audio and menu (type 0) or updates a position counter.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdarex.qinjian.audio.SoundPlayer;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {

    final AlbumActivity activity;

    AlbumPageChangeListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int selTab) {
        activity.updateCloseButton(selTab);
        if (activity.type == 0) {
            // 如果将要向左滑动，当前选中tab为left-2时请求更多 
            if (selTab<=2) {
                activity.albumLoader.loadOlder();
            }
            // Both loads can fire for one selection: with 4 items and selTab 2, both 2<=2 and
            // 4-2=2<=2 hold.
            if (activity.items.size() - selTab <= 2) {
                activity.albumLoader.loadNewer();
            }
            SoundPlayer.getInstance().stop();
            activity.updateMenu(activity.menuVisible, activity.fragments);
            activity.menuLayout.setVisibility(View.VISIBLE);
        } else {
            // One-based counter, so selTab 0 of 5 items shows "1 / 5".
            activity.numTipsText.setText((selTab+1)+" / "+activity.items.size());
        }
    }
}
