/*
 * Scales the animated music view uniformly on each frame, using the animator's Float value for
 * both axes, so 0.5 halves width and height alike. It does nothing once the end listener has
 * cleared the view.
 */
package com.obdarex.qinjian.views;

import com.nineoldandroids.animation.ValueAnimator;

class MusicAnimScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final FeedFlowMusicAnimView animView;

    MusicAnimScaleListener(FeedFlowMusicAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (null != this.animView.animView) {
            float val = (Float) valueAnimator.getAnimatedValue();
            this.animView.animView.setScaleX(val);
            this.animView.animView.setScaleY(val);
        }
    }
}
