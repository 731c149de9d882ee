package com.obdarex.qinjian.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.obdarex.core.log.Logger;

/**
 * Notes the end of one praise animation; each icon removes itself through its own listener.
 */
class PraiseAnimEndListener extends AnimatorListenerAdapter {

    final FeedPraiseAnimView animView;

    PraiseAnimEndListener(FeedPraiseAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.d(animView.logTag, "praise animation end, icons left: " + animView.getChildCount());
    }
}
