/*
 * Cleans up when the music animation finishes: it removes the view's children, drops the reference
 * to the animated child and notifies the optional callback.
 */
package com.obdarex.qinjian.views;

import com.nineoldandroids.animation.Animator;

class MusicAnimEndListener implements Animator.AnimatorListener {

    final FeedFlowMusicAnimView animView;

    MusicAnimEndListener(FeedFlowMusicAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.animView.removeAllViews();
        // Setting the reference to null makes the path and scale update listeners skip any later
        // frames.
        this.animView.animView = null;

        if (null != this.animView.callback) {
            this.animView.callback.onMusicAnimEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
