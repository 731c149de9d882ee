/*
 * Chat row that shows either a type 5 phiz, looked up by message content in PhizCache and loaded
 * from an app resource, or an image loaded with Fresco from a local file or a sized URL. One
 * hierarchy builder, with rounded corners and no fade, is reused, and only its placeholder changes
 * per bind. currentResId remembers the loaded resource so that rebinding the same phiz skips a new
 * request; image binds and unbind set it back to 0.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.phiz.PhizInfo;
import com.obdarex.qinjian.phiz.PhizCache;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.sdk.util.FileUtils;

public class ChatListBasePhizLayout extends ChatListBaseItemLayout {

    private SimpleDraweeView phizView;
    private int phizWidth;
    private RoundingParams roundingParams;
    private Drawable transparentDrawable;
    private Drawable placeholderDrawable;

    private GenericDraweeHierarchyBuilder hierarchyBuilder;


    public ChatListBasePhizLayout(Context context) {
        super(context);
    }

    public ChatListBasePhizLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBasePhizLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phizView = (SimpleDraweeView)findViewById(R.id.chat_phiz_view);

        contentView = phizView;

        phizWidth = AppUtils.getDimensionPx(R.dimen.chat_phiz_width);
        // Fresco overlay-colour rounding: the 22 px corners are painted with the g8 colour rather
        // than clipped.
        roundingParams =  RoundingParams.fromCornersRadius(22.0F).setOverlayColor(AppUtils.getResColor(R.color.g8));
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(this.getResources());
        hierarchyBuilder.setRoundingParams(roundingParams).setFadeDuration(0);

        // Transparent is the placeholder when the image should come from a local file; the
        // placeholder colour is used only when a remote image has no cached file.
        transparentDrawable = this.getResources().getDrawable(R.color.transparent);
        placeholderDrawable = this.getResources().getDrawable(R.color.placeholder);
    }

    @Override
    protected void onBindContent() {
        if (message.getMsgType() == 5) {
            bindPhiz();
        } else {
            bindImage();
        }
    }

    private void bindImage() {
        // The stored size string is fitted by computeFittedSize, so the view has its final size
        // before the image loads.
        Point size = BitmapUtil.parseSizeString(message.getImageSize());
        Point point = BitmapUtil.computeFittedSize(size.x, size.y);
        RelativeLayout.LayoutParams phizParams = (RelativeLayout.LayoutParams) phizView
            .getLayoutParams();
        phizParams.width = point.x;
        phizParams.height = point.y;
        phizView.setLayoutParams(phizParams);

        phizView.setOnClickListener(new PhizClickListener(this));

        String url = "";

        if (!TextUtils.isEmpty(message.getImageLocalUrl())
            && FileUtils.isFile(message.getImageLocalUrl())) {
            url = "file://" + message.getImageLocalUrl();
            phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
        } else if (UrlHelper.isLocalPath(message.getImageUrl())) {
            url = UrlHelper.buildSizedUrl(0, message.getImageUrl());

            DisplayOptions options = new DisplayOptions();
            options.variant = 0;
            String cachePath = CachePathResolver.resolveCachePath(message.getImageUrl(), options);
            if (!TextUtils.isEmpty(cachePath) && FileUtils.isFile(cachePath)) {
                phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
            } else {
                phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(placeholderDrawable).build());
            }
        } else {
            url = "file://" + message.getImageUrl();
            phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
        }

        // Passing the old controller lets Fresco reuse it for this recycled view; animations start
        // automatically.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(ImageRequest.fromUri(url)).setAutoPlayAnimations(true)
            .setOldController(phizView.getController()).build();
        phizView.setController(controller);
        // Cleared so that a later phiz bind on this row always issues a request.
        currentResId = 0;
    }

    int currentResId;

    private void bindPhiz() {
        // info is used without a null check, so PhizCache must return an entry for every type 5
        // content. A zero width or height falls back to phizWidth; for example, 0 by 120 becomes
        // phizWidth by 120.
        PhizInfo info = PhizCache.getInstance().getPhiz(message.getMsgContent());
        RelativeLayout.LayoutParams phizParams = (RelativeLayout.LayoutParams) phizView.getLayoutParams();
        if (info.getWidth() == 0) {
            phizParams.width = phizWidth;
        } else {
            phizParams.width = info.getWidth();
        }
        if (info.getHeight() == 0) {
            phizParams.height = phizWidth;
        } else {
            phizParams.height = info.getHeight();
        }
        phizView.setLayoutParams(phizParams);
        // Same resource as last bind: the current controller and image are kept.
        if (currentResId != info.getResId()) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(info.getResId())
                .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new PhizImageControllerListener(this))
                .setImageRequest(imageRequest).setAutoPlayAnimations(true)
                .setOldController(phizView.getController()).build();
            phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
            phizView.setController(controller);
        }
        currentResId = info.getResId();
    }

    @Override
    public void unbind() {
        super.unbind();

        if (phizView != null) {
            // A controller with a null URI makes the view drop its image, and clearing
            // currentResId forces the next phiz bind to reload.
            phizView.setController(Fresco.newDraweeControllerBuilder().setUri(null).build());
            currentResId = 0;
        }
    }
}
