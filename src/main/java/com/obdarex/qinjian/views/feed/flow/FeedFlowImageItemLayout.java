/*
 * Shows the photos of an album feed item. A single photo is laid out full width as a still image
 * or an animated GIF, and two or more go into a horizontal RecyclerView. bindData picks the branch
 * from the photo count, sizes the single image from its stored dimensions and shows its tag count.
 * It also wires a tap that publishes the photos to SingletonManager before opening AlbumActivity.
 * Below the photos, the album caption view appears only for items without a positive group id and
 * with a positive photo count.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.adapter.FeedFlowImageAdapter;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.qinjian.views.RoundedImageView;

import java.util.List;

public class FeedFlowImageItemLayout extends FeedFlowBaseItemLayout {

    /**
     * After a single-photo bind, only one of jpgImage and gifImage is visible.
     */
    public RoundedImageView jpgImage;
    public ImageView typeIcon;
    public SimpleDraweeView gifImage;
    public TextView tagText;
    private View singleLayout;
    private RecyclerView recyclerView;
    /**
     * Created on the first multi-photo bind and reused for later ones.
     */
    private FeedFlowImageAdapter adapter;
    private FeedFlowImageItemContentView textContent;

    public FeedFlowImageItemLayout(Context context) {
        super(context);
    }

    public FeedFlowImageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowImageItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textContent = (FeedFlowImageItemContentView) findViewById(R.id.feedflow_image_text);
        recyclerView = (RecyclerView) findViewById(R.id.feedflow_image_recycleview);

        singleLayout = findViewById(R.id.feedflow_image_layout);
        jpgImage = (RoundedImageView) findViewById(R.id.feedflow_image_jpg_item);
        typeIcon = (ImageView) findViewById(R.id.feedflow_image_item_type);
        gifImage = (SimpleDraweeView) findViewById(R.id.feedflow_image_gif_item);
        tagText = (TextView) findViewById(R.id.feedflow_image_item_tag);

    }

    @Override
    protected void bindData() {
        GroupAlbumPart item = (GroupAlbumPart) feedItem;
        List<GroupPhoto> images = item.getPhotos();
        // Exactly one photo uses the single layout; zero or several go to the list.
        if (images.size() == 1) {
            singleLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            final GroupPhoto image = images.get(0);
            // A getGifType of 0 takes the still-image path; any other value loads through Fresco.
            int type = AppUtils.getGifType(image.getImgUrl());
            Point item_Size = BitmapUtil.parseSizeString(image.getImgSize());
            if (type == 0) {
                jpgImage.setVisibility(View.VISIBLE);
                gifImage.setVisibility(View.GONE);

                typeIcon.setVisibility(View.GONE);
                FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) jpgImage.getLayoutParams();
                imageLp.width = AppUtils.getAppScreenWidth();

                // On a 1080 px screen, 1200x800 is narrower than 2.5:1 and gets 1080*800/1200 =
                // 720. 600x200 is wider than 2.5:1 but under 650 px, so it also keeps its ratio at
                // 360. 3000x1000 is capped at 1080/2.5 = 432.
                if (item_Size.x > item_Size.y) {
                    if (item_Size.y * 2.5f > item_Size.x) {
                        imageLp.height = AppUtils.getAppScreenWidth() * item_Size.y
                                / item_Size.x;
                    } else if (item_Size.x < 650) {
                        imageLp.height = AppUtils.getAppScreenWidth() * item_Size.y
                                / item_Size.x;
                    } else {
                        imageLp.height = (int) (AppUtils.getAppScreenWidth() / 2.5f);
                    }

                    jpgImage.setSquareCrop(false);
                } else {
                    // Portrait and square photos get a square box with square cropping.
                    imageLp.height = AppUtils.getAppScreenWidth();

                    jpgImage.setSquareCrop(true);
                }
                jpgImage.setLayoutParams(imageLp);

                // The decode hint is the photo's own stored size, not the size of the box.
                DisplayOptions options = new DisplayOptions();
                options.width = item_Size.x;
                options.height = item_Size.y;
                options.feedFlag = 1;
                ImageDisplayHelper.displayImage(image.getDisplayUrl(), jpgImage, options);
            } else {
                jpgImage.setVisibility(View.GONE);
                gifImage.setVisibility(View.VISIBLE);
                typeIcon.setVisibility(View.GONE);
                FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) gifImage.getLayoutParams();
                imageLp.width = AppUtils.getAppScreenWidth();
                // GIFs do not keep their exact ratio: landscape ones get a 16:9 box and all others
                // a box three quarters as tall as it is wide.
                if (item_Size.x > item_Size.y) {
                    imageLp.height = AppUtils.getAppScreenWidth() * 9 / 16;
                } else {
                    imageLp.height = AppUtils.getAppScreenWidth() * 3 / 4;
                }
                gifImage.setLayoutParams(imageLp);

                DisplayOptions options = new DisplayOptions();
                options.variant = 0;

                // A local file path, when present, replaces the sized remote URL.
                String gifUrl = UrlHelper.buildSizedUrl(0, image.getImgUrl());

                if (!TextUtils.isEmpty(image.getLocalPath())) {
                    gifUrl = "file://" + image.getLocalPath();
                }

                // setOldController lets Fresco reuse the view's existing controller, and auto-play
                // starts the animation once it has loaded.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(
                        ImageRequest.fromUri(gifUrl)).setAutoPlayAnimations(true)
                        .setOldController(gifImage.getController()).build();
                gifImage.setController(controller);
            }

            int tag = 0;
            // A missing or non-numeric tag count leaves tag at 0, which hides the badge.
            try {
                tag = Integer.parseInt(image.getTagNums());
            } catch (Exception e) {

            }
            if (tag > 0) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(String.valueOf(tag));
            } else {
                tagText.setVisibility(View.GONE);
            }
            // Opens the album pager (type 2, the post's photos) at this photo, as the grid does.
            singleLayout.setOnClickListener((v) -> {
                // The photos are passed to the next screen through the static field; they are set
                // even when imgId is not positive and nothing opens.
                SingletonManager.photos = GroupAlbumPart.toGroupAlbumPhotos(images, item.getAlbumId());
                if (image.getImgId() > 0) {
                    AlbumActivity.startAtPosition(context, item.getGroupId(), 0, 2);
                }
            });
        } else {
            singleLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter and a horizontal layout manager are installed once per view, and later
            // binds reuse them.
            if (adapter == null) {
                recyclerView.setHasFixedSize(true);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new FeedFlowImageAdapter(context, recyclerView);
                recyclerView.setAdapter(adapter);
            }
            // Each bind starts the strip at its first photo instead of the scroll offset left by
            // the previous item.
            recyclerView.getLayoutManager().scrollToPosition(0);
            adapter.setImages(images, item.getGroupId(), item.getAlbumId());
        }

        // Items with a positive group id never show the caption; whenever the caption is hidden,
        // its text is also cleared.
        if (item.getGroupId() > 0) {
            textContent.setText("");
            textContent.setVisibility(View.GONE);
        } else {

            if (item.getPhotoNums() > 0) {
                textContent.setAlbumData(item);
                textContent.setVisibility(View.VISIBLE);
            } else {
                textContent.setText("");
                textContent.setVisibility(View.GONE);
            }

        }
    }
}
