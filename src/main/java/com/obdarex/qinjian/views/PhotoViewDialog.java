/*
 * Full-screen dialog that shows a chat message's image and closes when a burn countdown runs out.
 * onCreate sizes the window, looks up the views, then loads the image. An image of media type 2
 * goes through a Fresco drawee with auto-playing animation; any other image goes through
 * ImageDisplayHelper into the PhotoView. Both paths report back to this dialog, which hides the
 * loading view and tells the ImageReadyListener on success, or shows a network toast on failure. A
 * caller drives the countdown through updateCountdown, which fills the progress bar out of 10 and
 * dismisses at zero.
 */
package com.obdarex.qinjian.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewDialog extends Dialog
        implements View.OnClickListener, ControllerListener,
        DisplayOptions.LoadingCallback{

    private PhotoView photoView;
    private SimpleDraweeView draweeView;
    private RoundProgressBar progressBar;
    private JyMessage message;
    private View loadingView;

    private ImageReadyListener listener;
    /**
     * message and listener are only stored here and are used once onCreate runs; listener may be
     * null, and each call to it is null-checked.
     */
    public PhotoViewDialog(Context context, int theme, JyMessage message, ImageReadyListener listener) {
        super(context, theme);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_photoview_layout);
        // Setting the window to the app's screen width and height makes the dialog cover the whole
        // screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = AppUtils.getAppScreenWidth();
        layoutParams.height = AppUtils.getAppScreenHeight();
        getWindow().setAttributes(layoutParams);
        // initViews must run before loadImage, which reads photoView and draweeView and hides one
        // of them.
        initViews();
        loadImage();
    }

    private void loadImage(){
        String url ;
        // A non-empty local path is used in preference to the remote image url.
        if (!TextUtils.isEmpty(message.getImageLocalUrl())) {
            url = message.getImageLocalUrl();
        }else {
            url = message.getImageUrl();
        }
        // Type 2 is shown animated through Fresco, everything else through PhotoView.
        if (MediaUtils.getMediaType(url) == 2) {
            photoView.setVisibility(View.GONE);
            draweeView.setTag(this);
            String realUrl = UrlHelper.isLocalPath(url)? UrlHelper.buildSizedUrl(0, url):"file://"+ url;
            // setOldController hands Fresco the drawee's current controller so it can be reused;
            // this dialog receives the load callbacks, and an animation starts as soon as it is
            // loaded.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(this)
                    .setImageRequest(ImageRequest.fromUri(realUrl))
                    .setAutoPlayAnimations(true)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        }else {
            draweeView.setVisibility(View.GONE);
            // The PhotoView path asks for an image sized to the screen and kept out of the memory
            // cache; options.callback routes onLoadStart, onLoadComplete and onLoadFail to this
            // dialog.
            DisplayOptions options = new DisplayOptions();
            options.width = QinJianApplication.getInstance().getScreenWidth();
            options.height = QinJianApplication.getInstance().getScreenHeight();
            options.variant = 0;
            options.cacheInMemory=false;
            options.callback = this;
            ImageDisplayHelper.displayImage(url, photoView, options);
        }
    }

    private void initViews(){
        photoView = (PhotoView) findViewById(R.id.photoview_phontview);
        draweeView = (SimpleDraweeView) findViewById(R.id.photoview_draweeview);
        progressBar = (RoundProgressBar) findViewById(R.id.listitem_chat_unread_bar);
        if (progressBar != null) {
            // The bar counts in ten steps, matching the 10 - timerout used in updateCountdown.
            progressBar.setMax(10);
        }
        loadingView = findViewById(R.id.album_loadingview);
        photoView.setOnViewTapListener(new DismissOnTapListener(this));

        burnTimeView = (ImageView)findViewById(R.id.chat_burnread_timetext);

        // Only an other user's message shows the progress bar; the burn time image is shown in
        // both cases until the first positive countdown tick hides it.
        if (isOwnMessage(message)){
            progressBar.setVisibility(View.GONE);
            burnTimeView.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.VISIBLE);
            burnTimeView.setVisibility(View.VISIBLE);
        }
        // onClick below dismisses the dialog when the PhotoView is clicked.
        photoView.setOnClickListener(this);
    }

    @Override
    public void onLoadComplete() {
        loadingView.setVisibility(View.GONE);
        if (listener != null){
            listener.onImageReady();
        }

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
    public void onSubmit(String id, Object callerContext) {

    }


    @Override
    public void onRelease(String id) {

    }

    /**
     * Fresco's untyped callbacks cast the info to ImageInfo and forward it to the typed methods
     * below.
     */
    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        onFinalImage(id, (ImageInfo) imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        onIntermediateImage(id, (ImageInfo) imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        loadingView.setVisibility(View.GONE);
        ToastUtils.show(R.string.error_net_notgood);
    }

    public void onFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
        loadingView.setVisibility(View.GONE);
        if (listener != null){
            listener.onImageReady();
        }
    }

    public void onIntermediateImage(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    private ImageView burnTimeView;

    /**
     * A positive timerout hides the burn time image and sets progress to 10 - timerout, e.g. 7
     * left gives progress 3 of 10; zero or below closes the dialog.
     */
    public void updateCountdown(long messageId, int timerout) {
        if (timerout > 0) {
            burnTimeView.setVisibility(View.GONE);
            progressBar.setProgress(10 - timerout);
        }else{
            dismiss();
        }

    }

    // A creator uid of 0 also counts as the current user's own message.
    private boolean isOwnMessage(JyMessage msg) {
        return msg.getCreatorUid() == 0L
                || msg.getCreatorUid() == SessionManager.getInstance().getUid();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.photoview_phontview:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Notified when the image has been displayed, from onLoadComplete on the PhotoView path or
     * onFinalImage on the Fresco path.
     */
    public interface ImageReadyListener{
        void onImageReady();
    }
}
