package com.obdarex.qinjian.activity;

import android.view.animation.Animation;

/**
 * Listens to the shake of the map's centre icon; the shake needs nothing before or after it.
 */
class ShakeAnimationListener implements Animation.AnimationListener {
    final LocationActivity activity;

    ShakeAnimationListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
