/*
 * Drives the feed-flow header from RecyclerView scrolling. onScrolled adds each dy to the
 * fragment's scrollDistance. While that stays within headerOffset, it fades in the header
 * background and title line, fades out the bottom layout, and shades the title from 255 grey
 * downward. onScrollStateChanged snaps the header to fully shown or fully hidden when scrolling
 * stops, and picks the back and setting icons by feedType. It then forwards every state to
 * FeedScrollEventDispatcher.
 */
package com.obdarex.qinjian.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.FeedScrollEventDispatcher;
import com.obdarex.qinjian.util.AppUtils;

class FeedFlowScrollListener extends RecyclerView.OnScrollListener {
    final FeedFlowFragment fragment;

    FeedFlowScrollListener(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // 0 is RecyclerView's idle state, so the snap happens only once scrolling stops. While
        // dragging or settling, the same icons as the shown header are used whatever the alpha.
        if (newState == 0) {
            // The header counts as shown once scrolled past half of headerOffset. With
            // headerOffset 200, a distance of 101 shows it and 100 hides it.
            if (fragment.scrollDistance > (fragment.headerOffset / 2.0f)) {
                fragment.headerBg.setAlpha(1.0f);
                fragment.titleText.setTextColor(AppUtils.getResColor(R.color.g2));
                // 显示顶部菜单栏
                if (fragment.feedType == 2) {
                    fragment.backButton
                            .setImageResource(R.drawable.button_back64_n_m);
                } else {
                    fragment.backButton
                            .setImageResource(R.drawable.button_shouye_n);
                }
                fragment.settingButton
                        .setImageResource(R.drawable.button_shezhi_n);
                fragment.titleLine.setAlpha(1.0f);

            } else {
                fragment.headerBg.setAlpha(0.0f);
                fragment.titleText.setTextColor(AppUtils
                        .getResColor(R.color.g9));
                // feedType 2 picks a different back-button drawable from every other feed type, in
                // each branch of this method.
                if (fragment.feedType == 2) {
                    fragment.backButton
                            .setImageResource(R.drawable.button_fanhuibai64_n_m);
                } else {
                    fragment.backButton
                            .setImageResource(R.drawable.button_shouyebai_n);
                }
                fragment.settingButton
                        .setImageResource(R.drawable.button_shezhibai_n);
                fragment.titleLine.setAlpha(0.0f);
            }
            // The bottom layout becomes fully opaque on every stop, whichever way the header
            // snapped.
            fragment.bottomLayout.setAlpha(1.0f);
        } else {
            if (fragment.feedType == 2) {
                fragment.backButton
                        .setImageResource(R.drawable.button_back64_n_m);
            } else {
                fragment.backButton
                        .setImageResource(R.drawable.button_shouye_n);
            }
            fragment.settingButton.setImageResource(R.drawable.button_shezhi_n);
        }
        // Every scroll state is forwarded to FeedScrollEventDispatcher after the header has been updated.
        FeedScrollEventDispatcher.getInstance().dispatchEvent(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // scrollDistance is a running total of dy, so it drops again when the list scrolls back
        // up.
        fragment.scrollDistance += dy;

        if (fragment.scrollDistance <= fragment.headerOffset) {
            float origin = fragment.headerBg.getAlpha();
            // The grey level runs from 255 at scrollDistance 0 to 255 - 189 = 66 when
            // scrollDistance equals headerOffset, and is applied equally to red, green and blue.
            int newColor = (int) (255 - (fragment.scrollDistance / fragment.headerOffset) * 189);
            int c = Color.argb(255, newColor, newColor, newColor);
            fragment.titleText.setTextColor(c);
            // Alpha moves from its current value by dy relative to headerOffset instead of being
            // computed from scrollDistance, so a snap in onScrollStateChanged becomes the base for
            // the next change.
            float alpha = origin + (dy / fragment.headerOffset);
            fragment.headerBg.setAlpha(alpha);
            fragment.titleLine.setAlpha(alpha);
            fragment.bottomLayout.setAlpha(1 - alpha);
        }
    }
}
