/*
 * An animator listener that removes one pulsing icon view from the praise animation container when
 * that icon's animation ends.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Removes the pulsing praise icon once its animation has ended.
 */
class PulseAnimEndListener extends AnimatorListenerAdapter {

    final FeedPraiseAnimView animView;
    final View iconView;

    PulseAnimEndListener(FeedPraiseAnimView animView, View iconView) {
        this.animView = animView;
        this.iconView = iconView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removes only the icon this listener was built with, leaving the other icons in the
        // container.
        animView.removeView(iconView);
    }
}
