/*
 * Full-screen viewer for one image whose path arrives in the intent extra key_photoview_imagepath.
 * loadImage picks a path by media type: type 2 goes through a Fresco controller on the drawee view
 * with this activity as ControllerListener, and every other type goes to the PhotoView through
 * ImageDisplayHelper with this activity as LoadingCallback. Both callback sets only toggle the
 * loading view and show a network-error toast on failure. start and finish pair the zoom-in and
 * zoom-out animations for entering and leaving.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.ToastUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看图片
 */
public class PhotoViewActivity extends QinJianBaseActivity implements ControllerListener,
        DisplayOptions.LoadingCallback {
    private PhotoView photoView;
    private SimpleDraweeView draweeView;
    private View loadingView;

    @Override
    //加载图片
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // Fresco passes the image info as Object; it is cast to ImageInfo before being handed on.
        showImage(id, (ImageInfo) imageInfo, animatable);
    }

    @Override
    //加载图片
    public void onIntermediateImageSet(String s, Object imageInfo) {
        onIntermediateShown(s, (ImageInfo) imageInfo);
    }

    /**
     * 浏览大图片
     * key_photoview_imagepath 图片的路径
     */
    public static void start(Context context, String path) {
        // The context must be an Activity: it is cast to one to set the zoom-in transition, and
        // any other context throws ClassCastException after the activity has already been started.
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("key_photoview_imagepath", path);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.slide_null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        initViews();
        loadImage();
    }

    @Override
    public void finish() {
        // The exit transition is set after super.finish, so every close, including the back key,
        // uses the zoom-out animation.
        super.finish();
        overridePendingTransition(R.anim.slide_null, R.anim.zoom_out);
    }

    //加载图片
    private void loadImage() {
        //获得图片URL
        String path = getIntent().getStringExtra("key_photoview_imagepath");
        //获取图片的类型
        final int type = MediaUtils.getMediaType(path);
        if (type == 2) {
            // Only one of the two views is used for an image; the other is hidden.
            photoView.setVisibility(View.GONE);
            draweeView.setTag(this);
            String url;
            if (!UrlHelper.isLocalPath(path)) {
                url = "file://" + path;
            } else {
                url = UrlHelper.buildSizedUrl(0, path);
            }

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Animated images start playing as soon as they are set, and this activity receives
            // the load and failure events.
            AbstractDraweeController myController = builder.setControllerListener(this)
                    .setImageRequest(ImageRequest.fromUri(url))
                    .setAutoPlayAnimations(true)
                    //DraweeController重用
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(myController);
        } else {
            //显示相应的图片
            draweeView.setVisibility(View.GONE);
            DisplayOptions options = new DisplayOptions();
            // The decode target is the full screen size, and the image is kept out of the memory
            // cache.
            options.width = QinJianApplication.getInstance2().getScreenWidth();
            options.height = QinJianApplication.getInstance2().getScreenHeight();
            options.variant = 0;
            options.cacheInMemory = false;
            options.callback = this;
            ImageDisplayHelper.displayImage(path, photoView, options);
        }
    }

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.photoview_phontview);
        draweeView = (SimpleDraweeView) findViewById(R.id.photoview_draweeview);
        loadingView = findViewById(R.id.album_loadingview);
        photoView.setOnViewTapListener(new PhotoViewTapListener(this));
    }

    /**
     * Returns the screen width and height, the same values loadImage uses as the decode target.
     */
    protected Point getImageSize() {
        return new Point(QinJianApplication.getInstance2().getScreenWidth(), QinJianApplication.getInstance2()
                .getScreenHeight());
    }

    /**
     * onLoadStart, onLoadComplete and onLoadFail come from the ImageDisplayHelper path; the Fresco
     * path reports through onFinalImageSet and onFailure.
     */
    @Override
    public void onLoadComplete() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFail() {
        loadingView.setVisibility(View.GONE);
        ToastUtils.show(R.string.error_net_notgood);
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        loadingView.setVisibility(View.GONE);
        ToastUtils.show(R.string.error_net_notgood);
    }

    public void showImage(String s, ImageInfo imageInfo, Animatable animatable) {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Intermediate failures, release and submit need no screen change, so these callbacks are left
     * empty.
     */
    @Override
    public void onIntermediateImageFailed(String s, Throwable throwable) {
    }

    public void onIntermediateShown(String s, ImageInfo imageInfo) {

    }

    @Override
    public void onRelease(String s) {
    }

    @Override
    public void onSubmit(String s, Object o) {
    }
}
