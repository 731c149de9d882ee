/*
 * An animator listener that removes one icon view from the praise animation container when that
 * icon's animation ends, so finished icons do not stay in the view tree.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Removes the flying praise icon once its animation has ended.
 */
class FlyAnimEndListener extends AnimatorListenerAdapter {

    final FeedPraiseAnimView animView;
    final View iconView;

    FlyAnimEndListener(FeedPraiseAnimView animView, View iconView) {
        this.animView = animView;
        this.iconView = iconView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animView.removeView(iconView);
    }
}
