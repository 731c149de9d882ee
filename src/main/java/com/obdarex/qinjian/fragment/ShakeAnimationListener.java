package com.obdarex.qinjian.fragment;

import android.view.animation.Animation;

/**
 * Listens to the shake of the map's centre icon; the shake needs nothing before or after it.
 */
class ShakeAnimationListener implements Animation.AnimationListener {
    final ChatModeLocationFragment fragment;

    ShakeAnimationListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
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
