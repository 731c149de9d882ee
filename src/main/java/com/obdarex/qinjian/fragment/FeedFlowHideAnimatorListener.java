/*
 * Handles the end of the music button's hide animation: it hides the button and sets its scale
 * back to 1. The start, cancel and repeat callbacks do nothing.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class FeedFlowHideAnimatorListener implements Animator.AnimatorListener {
    final FeedFlowFragment fragment;

    FeedFlowHideAnimatorListener(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.musicPlayButton.setVisibility(View.GONE);
        // The scale update listener may have left the button at some other scale. Resetting both
        // axes means a later show starts at normal size.
        fragment.musicPlayButton.setScaleX(1);
        fragment.musicPlayButton.setScaleY(1);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
