/*
 * Copies each animated value onto the music button as its scale.
 */
package com.obdarex.qinjian.fragment;

import com.nineoldandroids.animation.ValueAnimator;

class FeedFlowScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FeedFlowFragment fragment;

    FeedFlowScaleUpdateListener(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        // The animator must produce float values because the value is cast to Float. The same
        // number drives X and Y, so the button scales evenly.
        final float aniValues = (Float) valueAnimator.getAnimatedValue();
        fragment.musicPlayButton.setScaleX(aniValues);
        fragment.musicPlayButton.setScaleY(aniValues);
    }
}
