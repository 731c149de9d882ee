/*
 * Switches between a spinning progress image and an empty-state text, both found by id once
 * inflation finishes. showLoading shows the image and starts its rotation. showEmptyText and
 * hideAll clear that animation before hiding the image. Because the child lookups happen in
 * onFinishInflate, the show methods rely on this view being inflated from a layout that contains
 * both ids.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class EmptyProgressLayout extends RelativeLayout {
    public ImageView progressView;
    public TextView emptyView;
    private Context context;

    public EmptyProgressLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public EmptyProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EmptyProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Kept for loading the rotation animation resource in startRotate.
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = (ImageView) findViewById(R.id.view_progress);
        emptyView = (TextView) findViewById(R.id.view_empty);
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        startRotate();

        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyRes(int string) {
        // The resource id is turned into text by AppUtils, then shown like any hint.
        showEmptyText(AppUtils.getLocalizedString(string));
    }

    public void showEmptyText(String hint) {
        stopRotate();
        emptyView.setText(hint);
        emptyView.setVisibility(View.VISIBLE);

        progressView.setVisibility(View.GONE);
    }

    public void hideAll() {
        stopRotate();
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    private void startRotate() {
        // A fresh animation is loaded on each call; the linear interpolator keeps the spin speed
        // constant.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        progressView.startAnimation(animation);
    }

    private void stopRotate() {
        // Removes the running rotation so the hidden image does not keep animating.
        progressView.clearAnimation();
    }
}
