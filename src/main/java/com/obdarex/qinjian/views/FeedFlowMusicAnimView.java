/*
 * Flies a rounded image from a given view's position toward an end point along a cubic curve while
 * shrinking it. setEndLocation has to run before startFly, because startFly builds the path from
 * both points. Both points are window coordinates minus the status bar height, to match this
 * layout's space. startFly inflates the flying view, loads the image, and puts the path into
 * pathMeasure. It then starts a scale animator and a path-length animator with equal duration;
 * update and end listeners from other classes are attached to them, each built with this view.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class FeedFlowMusicAnimView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {


    private Point startPoint, endPoint;
    private int controlOffset1;
    private int controlOffset2;
    private Path path;
    private int duration = 1000;
    private float scale;
    public interface AnimCallback{
        public void onMusicAnimStart();
        public void onMusicAnimEnd();
    }
    private RoundedImageView imageView;
    View animView;
    PathMeasure pathMeasure = null;
    AnimCallback callback;
    public FeedFlowMusicAnimView(Context context) {
        super(context);
        init(context);
    }

    public FeedFlowMusicAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedFlowMusicAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context c){
        pathMeasure = new PathMeasure();
        // Offsets for the two curve control points, converted from dp to pixels.
        controlOffset1 = AppUtils.dpToPx(50.0F);
        controlOffset2 = AppUtils.dpToPx(120.0F);
        // End scale is 59dp over the icon height dimension. Example: at density 2, 59dp is 118px;
        // with a 236px icon, the scale is 0.5.
        scale = (float)AppUtils.dpToPx(59.0F) / AppUtils.getDimensionPx(R.dimen.feedflow_music_icon_height1);
    }
    public void setCallback(AnimCallback callback){
        this.callback = callback;
    }
    public void setEndLocation(int[] location){
        // Shifts the end point back by half the shrinkage, so that after scaling about the center,
        // the image's visible corner lands on the given location. Example: a 200px icon at scale
        // 0.5 moves left and up by 50px.
        int left = (int)( location[0] - (1 - scale) * AppUtils.getDimensionPx(R.dimen.feedflow_music_icon_height1)/2);
        int top = (int)(location[1] - QinJianApplication.getInstance2().getStatusBarHeight() - (1- scale) * AppUtils.getDimensionPx(R.dimen.feedflow_music_icon_height1)/2);
        endPoint = new Point(left,top);
    }
    private void preparePath() {
        path = new Path();
        buildCurve(path);
    }
    private void buildCurve(Path path) {
        path.moveTo(startPoint.x, startPoint.y);
        // Control points sit 50dp and 120dp to the right of and above the start, so the curve
        // rises before it heads to the end point.
        path.cubicTo(startPoint.x + controlOffset1, startPoint.y - controlOffset1, startPoint.x + controlOffset2
                , startPoint.y - controlOffset2, endPoint.x, endPoint.y);
        // Not closed, so getLength gives the open curve's length that drives the path animator.
        pathMeasure.setPath(path,false);
    }

    public void startFly(View v, String imageUrl ){

        if(callback != null)
            callback.onMusicAnimStart();
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1] - QinJianApplication.getInstance2().getStatusBarHeight();
        startPoint = new Point(left, top);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; the layout params come from the WRAP_CONTENT params passed to
        // addView.
        animView = inflater.inflate(R.layout.view_music_anim,null);
        imageView = (RoundedImageView)animView.findViewById(R.id.feed_music_anim_img);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(animView, params);
        animView.setX(startPoint.x);
        animView.setY(startPoint.y);
        DisplayOptions displayOptions = new DisplayOptions();
        displayOptions.width = displayOptions.height = AppUtils.getDimensionPx(R.dimen.feedflow_music_icon_height2);
        ImageDisplayHelper.displayImage(imageUrl, imageView, displayOptions);
        preparePath();
        startAnimators();

    }
    private void startAnimators(){
        // Animates a property named "scale" on this view, from full size down to the computed end
        // scale.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(this,"scale", 1.0f, scale);
        scaleAnimator.setDuration(duration);
        scaleAnimator.start();
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.addUpdateListener(new MusicAnimScaleListener(this));

        // Runs from 0 to the curve's length over the same duration as the scale animator.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, pathMeasure.getLength());
        valueAnimator.setDuration(duration);
        valueAnimator.setObjectValues(new PointF(0.0f, 0.0f));
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
        valueAnimator.addUpdateListener(new MusicAnimPathListener(this));
        valueAnimator.addListener(new MusicAnimEndListener(this));
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Redraws this layout on each frame it receives.
        invalidate();
    }


}
