/*
 * Binds a list of group photos to grid cells in a RecyclerView, with room for header and footer
 * rows around them. getItemCount and getItemViewType use the two counts to turn a position into a
 * header, content or bottom row, and onCreateViewHolder builds the matching holder. Each content
 * cell uses getImageType to choose between a still image drawn by ImageDisplayHelper and a GIF
 * played by a Fresco controller. A cell shows a tag count badge when the count is positive and
 * hands clicks to FeedImageClickListener with the photo and position. setImages swaps the list and
 * refreshes everything.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.sdk.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid adapter. Both counts are zero unless changed, so every position is content and
 * positions equal list indices.
 */
public class FeedFlowImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows placed before the photos; a photo's list index is its position minus this count.
     */
    protected int headerCount;
    /**
     * Rows placed after the photos, which get the bottom view type.
     */
    protected int footerCount;
    Context context;
    List<GroupPhoto> imageItems = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Package-visible and set only by setImages, together with the list.
     */
    long albumId;
    long groupId;
    private RoundingParams roundingParams;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    private Drawable transparentDrawable;
    private Drawable placeholderDrawable;

    /**
     * getItemViewType returns these ordinals and onCreateViewHolder maps them back, so reordering
     * the constants changes the view type numbers.
     */
    public enum ItemType {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CONTENT,
        ITEM_TYPE_BOTTOM
    }

    public FeedFlowImageAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.headerCount = 0;
        this.footerCount = 0;

        // Zero corner radius with an overlay colour, and fade 0 so images appear without fading
        // in.
        roundingParams = RoundingParams.fromCornersRadius(0f).setOverlayColor(AppUtils.getResColor(R.color.g6));
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        hierarchyBuilder.setRoundingParams(roundingParams).setFadeDuration(0);
        // Both drawables come from colour resources and are loaded once per adapter.
        transparentDrawable = context.getResources().getDrawable(R.color.transparent);
        placeholderDrawable = context.getResources().getDrawable(R.color.placeholder);
    }

    /**
     * Keeps the caller's list without copying, so later changes to it show after the next notify.
     */
    public void setImages(List<GroupPhoto> imageItems, long groupId, long albumId) {
        this.imageItems = imageItems;
        this.groupId = groupId;
        this.albumId = albumId;
        notifyDataSetChanged();
    }

    /**
     * Header holders use the header layout, and onBindViewHolder has no branch that binds them.
     */
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        return inflateHeaderHolder(parent);
    }

    public RecyclerView.ViewHolder createContentHolder(ViewGroup parent) {
        return inflateImageHolder(parent);
    }

    public RecyclerView.ViewHolder createBottomHolder(ViewGroup parent) {
        return null;
    }

    private RecyclerView.ViewHolder inflateImageHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_image, parent, false);
        return new ImageHolder(view);
    }

    private RecyclerView.ViewHolder inflateHeaderHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_image_header, parent, false);
        return new ImageHeaderHolder(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bottom holders and header holders get no binding; only ImageHolder cells are filled.
        if (holder instanceof BottomHolder) {
        } else if (holder instanceof ImageHolder) {
            // Positions past the end of the list are left unbound.
            if (imageItems == null || (position - headerCount) >= imageItems.size()) {
                return;
            }
            final ImageHolder imageHolder = (ImageHolder) holder;
            // Subtracting headerCount maps the adapter position to the list index. For example,
            // position 3 with one header reads item 2.
            final GroupPhoto image = imageItems.get(position - headerCount);

            int type = getImageType(image);

            // The parsed size supplies the width and height passed in options and the values used
            // for the orientation test.
            Point point = BitmapUtil.parseSizeString(image.getImgSize());

            // Type 0 is a still image, so the RoundedImageView shows it and the GIF view is
            // hidden. The type icon is hidden in both branches.
            if (type == 0) {
                imageHolder.image.setVisibility(View.VISIBLE);
                imageHolder.gifImage.setVisibility(View.GONE);
                imageHolder.typeIcon.setVisibility(View.GONE);

                DisplayOptions options = new DisplayOptions();
                options.width = point.x;
                options.height = point.y;
                // Taller than wide counts as portrait; a square image counts as landscape.
                if (point.y > point.x) {
                    imageHolder.image.setPortrait(true);
                } else {
                    imageHolder.image.setPortrait(false);
                }
                options.feedFlag = 1;
                // This branch uses getDisplayUrl, while the GIF branch builds its URL from
                // getImgUrl.
                ImageDisplayHelper.displayImage(image.getDisplayUrl(), imageHolder.image, options);
            } else {
                // Any other type plays through the Fresco view.
                imageHolder.image.setVisibility(View.GONE);
                imageHolder.gifImage.setVisibility(View.VISIBLE);
                imageHolder.typeIcon.setVisibility(View.GONE);

                // A local file path, when present, replaces the sized remote URL.
                String url = UrlHelper.buildSizedUrl(0, image.getImgUrl());
                if (!TextUtils.isEmpty(image.getLocalPath())) {
                    url = "file://" + image.getLocalPath();
                }

                // Passing the old controller lets a recycled view reuse it instead of starting
                // fresh.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequest.fromUri(url))
                        .setAutoPlayAnimations(true) // 自动播放gif动画
                        .setOldController(imageHolder.gifImage.getController())
                        .build();
                imageHolder.gifImage.setController(controller);

            }

            int tagNum = 0;
            // A missing or non-numeric tag count falls back to 0, which hides the badge.
            try {
                tagNum = Integer.parseInt(image.getTagNums());
            } catch (Exception e) {
                tagNum = 0;
            }

            // Only a positive count shows the badge. Zero and negative values hide it, so a
            // recycled cell never keeps an old number.
            if (tagNum > 0) {
                imageHolder.tagView.setVisibility(View.VISIBLE);
                imageHolder.tagView.setText(String.valueOf(tagNum));
            } else {
                imageHolder.tagView.setVisibility(View.GONE);
            }


            // Gets the adapter position; with zero headers this equals the list index.
            imageHolder.itemView.setOnClickListener(new FeedImageClickListener(this, image, position));
        }
    }

    /**
     * Returns 2 for GIF, otherwise 0. Local paths are matched by a case-sensitive ".gif" suffix,
     * remote ones by extension. An empty url4 gives 0.
     */
    private int getImageType(GroupPhoto image) {
        int type = 0;
        if (!TextUtils.isEmpty(image.getImgUrl())) {
            final String pictureUrl = image.getImgUrl();
            if (UrlHelper.isLocalPath(pictureUrl)) {
                if (pictureUrl.endsWith(".gif")) {
                    type = 2;
                }
            } else {
                // The extension is compared with equals, so the case of what getFileExtension
                // returns decides the match.
                String ext = FileUtils.getFileExtension(pictureUrl);
                if (!TextUtils.isEmpty(ext) && ext.equals("gif")) {
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * Counts the photos only; getItemCount adds the header and footer rows.
     */
    public int getImageCount() {
        return this.imageItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with one header, three photos and one footer, position 0 is the header,
        // positions 1 to 3 are content and position 4 is the bottom row.
        final int itemCount = getImageCount();
        // View types are the ItemType ordinals: header 0, content 1, bottom 2.
        if (headerCount != 0 && position < headerCount)
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        else if (footerCount != 0 && position >= (itemCount + headerCount))
            return ItemType.ITEM_TYPE_BOTTOM.ordinal();
        else
            return ItemType.ITEM_TYPE_CONTENT.ordinal();
    }

    @Override
    public int getItemCount() {
        // Must agree with getItemViewType, which places footer rows from headerCount plus the
        // photo count onward.
        return headerCount + getImageCount() + footerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type goes to its own create method. Those methods are public, so a subclass
        // can override them to supply other holders.
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal())
            return createHeaderHolder(parent);
        else if (viewType == ItemType.ITEM_TYPE_CONTENT.ordinal())
            return createContentHolder(parent);
        else if (viewType == ItemType.ITEM_TYPE_BOTTOM.ordinal())
            return createBottomHolder(parent);
        return null;
    }

    public static class ImageHeaderHolder extends RecyclerView.ViewHolder {
        public ImageHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds the cell's four views once when the holder is made, so each bind only sets their
     * state.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        public final ImageView typeIcon;
        public final TextView tagView;
        public SimpleDraweeView gifImage;

        public ImageHolder(View itemView) {
            super(itemView);
            this.image = (RoundedImageView) itemView.findViewById(R.id.feedflow_image_jpg_item);
            this.typeIcon = (ImageView) itemView.findViewById(R.id.feedflow_image_item_type);
            this.gifImage = (SimpleDraweeView) itemView.findViewById(R.id.feedflow_image_gif_item);
            this.tagView = (TextView) itemView.findViewById(R.id.feedflow_image_item_tag);
        }
    }

    public static class BottomHolder extends RecyclerView.ViewHolder {
        protected BottomHolder() {
            super(null);
        }
    }

}
