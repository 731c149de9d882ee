/*
 * Moves the animated music view along the owning view's measured path on every animation frame.
 */
package com.obdarex.qinjian.views;

import com.nineoldandroids.animation.ValueAnimator;

class MusicAnimPathListener implements ValueAnimator.AnimatorUpdateListener {

    final FeedFlowMusicAnimView animView;

    MusicAnimPathListener(FeedFlowMusicAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Skips frames that arrive after the end listener has cleared the animated child.
        if (null != this.animView.animView) {
            float fraction = (Float) valueAnimator.getAnimatedValue();

            float[] points = new float[2];
            // getPosTan treats the value as a distance along the path, pinned to the range 0 to
            // the path's length, and writes the x and y of that point into points.
            this.animView.pathMeasure.getPosTan(fraction, points, null);

            this.animView.animView.setX(points[0]);
            this.animView.animView.setY(points[1]);
        }
    }
}
