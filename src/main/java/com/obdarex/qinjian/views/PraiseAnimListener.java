/*
 * Moves the target view to each PointF the animator yields, setting absolute x and y on every
 * frame. A value of any other type fails the cast.
 */
package com.obdarex.qinjian.views;

import android.graphics.PointF;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class PraiseAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final FeedPraiseAnimView animView;
    final View targetView;

    PraiseAnimListener(FeedPraiseAnimView animView, View targetView) {
        this.animView = animView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        PointF pointF = (PointF) valueAnimator.getAnimatedValue();

        this.targetView.setX(pointF.x);
        this.targetView.setY(pointF.y);
    }
}
