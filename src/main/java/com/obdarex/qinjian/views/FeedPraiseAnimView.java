/*
 * Plays a one-shot praise animation inside this overlay layout. playPraise measures the tapped
 * view on screen, adds two heart icons centred over it, and runs a pulse on one icon and a curved
 * flight on the other at the same time. The flight path comes from BezierEvaluator, which
 * interpolates between the startPoint and endPoint fields that playPraise stores, so those fields
 * must be set before buildFlyAnimator is called. Icon sizes live in static fields, so initialize
 * on any instance rewrites them for all instances.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 点赞飘心动画
 */
public class FeedPraiseAnimView extends FrameLayout {

    protected String logTag = getClass().getSimpleName();

    /**
     * Length of the first icon's pulse in milliseconds; scaleDuration, fadeDuration and
     * flyDuration below are also milliseconds.
     */
    private static int pulseDuration = 500;

    private static int scaleDuration = 800;

    private static int fadeDuration = 500;

    private static int flyDuration = 1500;

    /**
     * Upper bound of the random part of the Bezier x coefficient; buildFlyAnimator draws a factor
     * in [1, 6) from it.
     */
    private static float curveRange = 5;

    /**
     * Width in pixels of the square around endPoint in which the flight target is jittered, giving
     * ±25 px on each axis.
     */
    private static float spreadRange = 50;

    /**
     * Placeholder only: initialize overwrites both icon sizes with 18 dp converted to pixels.
     */
    private static int secondIconSize = 32;

    private static int firstIconSize = 32;


    private Context context;

    private PointF startPoint;

    private PointF endPoint;


    public FeedPraiseAnimView(Context context) {
        super(context);
        initialize(context);
    }

    public FeedPraiseAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FeedPraiseAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Called from every constructor; because it writes static fields, the most recently
     * initialized instance sets the icon sizes for all instances.
     */
    public void initialize(Context context) {
        this.context = context;
        secondIconSize = AppUtils.dpToPx(18);
        firstIconSize = AppUtils.dpToPx(18);
    }

    /**
     * Does nothing when praiseView is null. endX and endY are offsets in pixels from the start
     * point, not absolute coordinates. Each call adds two more ImageViews to this layout.
     */
    public void playPraise(View praiseView, int endX, int endY) {
        if(praiseView != null) {
            int[] praiseLocation = new int[2];
            praiseView.getLocationOnScreen(praiseLocation);
            Logger.d(logTag, "praiseView left:" + praiseLocation[0] + ",top:"
                    + praiseLocation[1] + ",right:" + (praiseLocation[0] + praiseView.getWidth())
                    + ",buttom:" + (praiseLocation[1] + praiseView.getHeight()));

            // 起点为praiseView的屏幕坐标减去状态栏高度
            startPoint = new PointF(praiseLocation[0] - (secondIconSize - praiseView.getWidth()) / 2,
                    praiseLocation[1] - (secondIconSize - praiseView.getHeight()) / 2
                            - QinJianApplication.getInstance2().getStatusBarHeight());
            //目标坐标
            endPoint = new PointF(startPoint.x + endX, startPoint.y + endY);
            final ImageView firstIcon = new ImageView(context);
            FrameLayout.LayoutParams params1 = new LayoutParams(firstIconSize, firstIconSize);
            // Centres the icon over praiseView: with a 20 px wide view and a 54 px icon, (54 - 20)
            // / 2 = 17, so the icon starts 17 px left of the view. Integer division drops any odd
            // pixel. The status bar height is subtracted to turn the screen y into this layout's
            // y.
            params1.leftMargin = praiseLocation[0] - (firstIconSize - praiseView.getWidth()) / 2;
            params1.topMargin = praiseLocation[1] - (firstIconSize - praiseView.getHeight()) / 2
                    - QinJianApplication.getInstance2().getStatusBarHeight();
            
            // addView below replaces these params with params1, so the margins in params1 position
            // the icon.
            firstIcon.setLayoutParams(new FrameLayout.LayoutParams(firstIconSize, firstIconSize));
            firstIcon.setImageResource(R.drawable.icon_dianzan_n_m);
            addView(firstIcon, params1);

            final ImageView secondIcon = new ImageView(context);
            FrameLayout.LayoutParams params2 = new LayoutParams(secondIconSize, secondIconSize);
            params2.leftMargin = praiseLocation[0] - (secondIconSize - praiseView.getWidth()) / 2;
            params2.topMargin = praiseLocation[1] - (secondIconSize - praiseView.getHeight()) / 2
                    - QinJianApplication.getInstance2().getStatusBarHeight();
            
            secondIcon.setLayoutParams(new FrameLayout.LayoutParams(secondIconSize, secondIconSize));
            secondIcon.setImageResource(R.drawable.icon_dianzan_n_m);
            addView(secondIcon, params2);

            //目标点随机偏移，产生一个漂浮范围  
            float spreadNumX = endPoint.x - spreadRange / 2 + (float) (Math.random() * spreadRange);
            // Together with the line above, each axis lands uniformly in [end - 25, end + 25); for
            // endPoint.y = 400 that is [375, 425).
            float spreadNumY = endPoint.y - spreadRange / 2 + (float) (Math.random() * spreadRange);
            // The jitter must be applied before buildFlyAnimator runs, because it passes endPoint
            // to the animator.
            endPoint.set(spreadNumX, spreadNumY);

            AnimatorSet set = new AnimatorSet();
            // Both phases start together on different icons: firstIcon only pulses in place while
            // secondIcon flies. The set ends when the 1500 ms flight ends, because the pulse lasts
            // only 500 ms.
            set.playTogether(
                    buildFadeAnimator(firstIcon),
                    buildFlyAnimator(secondIcon)
            );
            set.addListener(new PraiseAnimEndListener(this));
            set.start();
        }
    }


    //第一阶段动画（脉冲闪现动画）  
    public AnimatorSet buildFadeAnimator(final View fadeView) {
        AnimatorSet pulseAnimatorSet = new AnimatorSet();
        // Alpha goes from 1 to 0.5 while scale grows from 0.1 to 3.0, all over 500 ms, so the icon
        // bursts to three times its size at half opacity.
        ValueAnimator pulseAlphaAnimator = ObjectAnimator.ofFloat(fadeView, "alpha", new float[]{1f, 0.5f});
        pulseAlphaAnimator.setDuration(pulseDuration);
        ValueAnimator pulseXAnimator = ObjectAnimator.ofFloat(fadeView, "scaleX", new float[]{0.1f, 3.0f});
        pulseXAnimator.setDuration(pulseDuration);
        ValueAnimator pulseYAnimator = ObjectAnimator.ofFloat(fadeView, "scaleY", new float[]{0.1f, 3.0f});
        pulseYAnimator.setDuration(pulseDuration);
        pulseAnimatorSet.playTogether(pulseAlphaAnimator, pulseXAnimator, pulseYAnimator);
        pulseAnimatorSet.setTarget(fadeView);
        pulseAnimatorSet.addListener(new PulseAnimEndListener(this, fadeView));
        return pulseAnimatorSet;
    }

    //第二阶段动画（贝塞尔曲线曲线移动、scale、alpha动画）  
    public AnimatorSet buildFlyAnimator(final View flyView) {
        AnimatorSet flyAnimatorSet = new AnimatorSet();
        // startPoint and endPoint are read here, so the flight uses the jittered end from
        // playPraise. Each call builds a new evaluator with its own random curve factor in [1, 6).
        ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(new BezierEvaluator((float) (1 + Math.random() * curveRange)), startPoint, endPoint);
        bezierValueAnimator.setDuration(flyDuration);
        bezierValueAnimator.addUpdateListener(new PraiseAnimListener(this, flyView));
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(flyView, "scaleX", new float[]{0.1f, 1.2f});
        scaleXAnimator.setDuration(scaleDuration);
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(flyView, "scaleY", new float[]{0.1f, 1.2f});
        scaleYAnimator.setDuration(scaleDuration);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(flyView, "alpha", new float[]{1f, 0f});
        // The fade starts at 1500 - 500 = 1000 ms and runs for 500 ms, so the icon reaches alpha 0
        // just as the flight ends.
        alphaAnimator.setStartDelay(flyDuration - fadeDuration);
        alphaAnimator.setDuration(fadeDuration);

        flyAnimatorSet.playTogether(bezierValueAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
        flyAnimatorSet.setTarget(flyView);
        flyAnimatorSet.addListener(new FlyAnimEndListener(this, flyView));
        return flyAnimatorSet;
    }

    class BezierEvaluator implements TypeEvaluator {

        private float randomFactor = 1.0f;

        public BezierEvaluator(float randomFactor) {
            this.randomFactor = randomFactor;

        }

        /**
         * Both values must be PointF; any other type fails the casts with ClassCastException.
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF startPoint = (PointF) startValue;
            PointF endPoint = (PointF) endValue;
            return bezierPoint(fraction, startPoint, endPoint);
        }

        /**
         * At t = 0 the result is startValue and at t = 1 it is endValue, whatever the random
         * factor. Worked x at t = 0.5 with start.x = 100 and end.x = 200: 0.5 * 100 +
         * (randomFactor + 1) * 0.125 * 200. A factor of 3 gives 150 and a factor of 1 gives 100,
         * which bends the path sideways.
         */
        public PointF bezierPoint(float t, PointF startValue, PointF endValue) {
            //三阶贝塞尔 B(t) = (1-t)^3*P0 + 3(1-t)^2*t*P1 + 3(1-t)*t^2*P2 + t^3*P3, t ∈ [0,1]  
            //X方向第二项的系数由随机因子代替，使每次飘动的弧度不同  
            float oneMinusT = 1 - t;
            float x, y;
            PointF resultPoint = new PointF();

            PointF P1 = new PointF();
            // Takes x and y from this animation's own end value.
            P1.set(endValue.x, endValue.y);

            PointF P2 = new PointF();
            P2.set(startValue.x, endValue.y);

            x = oneMinusT * oneMinusT * oneMinusT * startValue.x +
                    randomFactor * oneMinusT * oneMinusT * t * P1.x +
                    3 * oneMinusT * t * t * P2.x +
                    t * t * t * endValue.x;
            // y uses the standard coefficients with P1.y and P2.y both equal to end.y, so at t =
            // 0.5 y = 0.125 * start.y + 0.875 * end.y: the icon covers most of its height early,
            // then drifts sideways.
            y = oneMinusT * oneMinusT * oneMinusT * startValue.y +
                    3 * oneMinusT * oneMinusT * t * P1.y +
                    3 * oneMinusT * t * t * P2.y +
                    t * t * t * endValue.y;

            resultPoint.x = x;
            resultPoint.y = y;
            Logger.d(logTag, "point:" + resultPoint);
            return resultPoint;
        }
    }
}
