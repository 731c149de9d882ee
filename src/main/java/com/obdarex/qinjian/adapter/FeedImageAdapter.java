/*
 * Feeds a RecyclerView grid of picked photos for a feed post and shows at most nine cells. The
 * last cell may be a placeholder entry with no display url, drawn as an add button. Each image
 * cell gets a viewer click, a drag-start touch and a remove button. These are small listener
 * classes that call back into this adapter through its package-private fields. removeImage and
 * onItemMoved change the list, notify the RecyclerView and report the new list to the
 * OnImagesChangedListener. setImages replaces the list and does not report.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.ImageLoaderImageView;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.feed.publish.FeedImageLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements touch.ItemDragListener {

    public static class ImageViewHolder extends RecyclerView.ViewHolder implements touch.DraggableViewHolder {

        public final ImageView imageView;
        public final ImageView closeButton;
        public final ImageView typeIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.feedpublish_image_item);
            closeButton = (ImageView)itemView.findViewById(R.id.feedpublish_image_item_close);
            typeIcon = (ImageView)itemView.findViewById(R.id.feedpublish_image_item_type);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }
    }

    public static class AddImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.feedpublish_image_item_plus);
        }
    }

    public enum ItemType {
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_ADD,
    }

    /**
     * Used by the listeners to start activities. AddImageClickListener casts it to Activity, so it
     * must be one when the add cell is tapped.
     */
    Context context;
    /**
     * Photos in display order, optionally ending with the add placeholder. The listener classes
     * read this list directly.
     */
    List<GroupPhoto> items = new ArrayList<GroupPhoto>();
    /**
     * Called by ImageDragTouchListener when a finger moves on an image, so the owner can begin a
     * drag.
     */
    final OnStartDragListener dragListener;
    private RecyclerView recyclerView;
    private OnImagesChangedListener imagesChangedListener;
    private FeedImageLayout imageLayout;
    /**
     * Pixel side of each square cell, fixed once in the constructor.
     */
    private int itemSize = 0;

    public FeedImageAdapter(Context context, OnStartDragListener dragListener,
                            RecyclerView recyclerView, FeedImageLayout layout,
                            OnImagesChangedListener imagesChangedListener) {
        this.context = context;
        this.dragListener = dragListener;
        this.recyclerView = recyclerView;
        this.imageLayout = layout;
        this.imagesChangedListener = imagesChangedListener;
        // Three cells per row share the screen width minus a 24dp margin. With a 1080-pixel screen
        // and a 72-pixel margin, each cell is 1008 / 3 = 336 pixels.
        itemSize = (AppUtils.getAppScreenWidth() - AppUtils.dpToPx(24.0F)) / 3;
    }

    public void setImages(List<GroupPhoto> images) {
        // The list is copied, so adding a placeholder here does not touch the caller's list.
        this.items = new ArrayList<GroupPhoto>(images);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last shown cell can be the add button, and only when the list really ends with
        // a placeholder. With three photos and a placeholder, position 3 is an add cell and
        // positions 0 to 2 are images.
        if (position == getItemCount() - 1 && hasAddItem()) {
            return ItemType.ITEM_TYPE_ADD.ordinal();
        } else {
            return ItemType.ITEM_TYPE_IMAGE.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_TYPE_IMAGE.ordinal()) {
            return createImageViewHolder(parent);
        } else if (viewType == ItemType.ITEM_TYPE_ADD.ordinal()) {
            return createAddViewHolder(parent);
        }
        // getItemViewType only yields the two ordinals above, so this branch is not reached for
        // types it produced.
        return null;
    }

    private RecyclerView.ViewHolder createImageViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedpublish_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    private RecyclerView.ViewHolder createAddViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedpublish_image_add, parent, false);
        return new AddImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read before the type check, so the placeholder is fetched too but only used
        // by image cells.
        GroupPhoto image = items.get(position);

        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
            DisplayOptions options = new DisplayOptions();
            options.width = itemSize;
            options.height = itemSize;
            options.tag = image.getDisplayUrl();

            ImageDisplayHelper.displayImage(image.getDisplayUrl(), imageViewHolder.imageView,
                    options);

            // The cast requires the image view's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageViewHolder.imageView.getLayoutParams();
            lp.height = itemSize;
            lp.width = itemSize;
            imageViewHolder.imageView.setLayoutParams(lp);

            // media type 2 marks an animated image
            int type = MediaUtils.getMediaType(image.getDisplayUrl());
            if (2 == type) {
                imageViewHolder.typeIcon.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.typeIcon.setVisibility(View.GONE);
            }

            // A new listener per bind captures the photo bound at this position, so a recycled
            // cell opens the right image.
            imageViewHolder.itemView.setOnClickListener(new ImageClickListener(this, image));

            imageViewHolder.imageView.setOnTouchListener(new ImageDragTouchListener(this, holder));

            // The tag carries the photo to ImageRemoveClickListener, which reads it back from the
            // clicked view.
            imageViewHolder.closeButton.setTag(image);
            imageViewHolder.closeButton.setOnClickListener(new ImageRemoveClickListener(this));
        } else {
            AddImageViewHolder addImageViewHolder = (AddImageViewHolder)holder;
            // Clears any image a recycled view may still show.
            if (addImageViewHolder.imageView instanceof ImageLoaderImageView) {
                ((ImageLoaderImageView)addImageViewHolder.imageView).clearImage();
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addImageViewHolder.imageView.getLayoutParams();
            lp.height = itemSize;
            lp.width = itemSize;
            addImageViewHolder.imageView.setLayoutParams(lp);

            // This is the only place the add-picker listener is attached.
            addImageViewHolder.itemView.setOnClickListener(new AddImageClickListener(this));
        }
    }

    // the trailing entry without url stands for the add button
    private boolean hasAddItem() {
        return !items.isEmpty() && TextUtils.isEmpty(items.get(items.size()-1).getDisplayUrl());
    }

    /**
     * Finds the first entry whose sort order equals the given photo's. If none matches, pos stays
     * -1 and nothing changes.
     */
    void removeImage(GroupPhoto image) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSortOrder() == image.getSortOrder()) {
                pos = i;
                break;
            }
        }

        if (pos < items.size() && pos >= 0) {
            items.remove(pos);
            notifyItemRemoved(pos);
            notifyImagesChanged();

            // When at most one entry is left, for example only the placeholder after the last
            // photo is removed, the whole image layout is asked to remove itself. The placeholder
            // step below still runs.
            if (items.size() <= 1) {
                this.imageLayout.removeSelf();
            }

            // Appends an add placeholder, and tells the view of it, when fewer than nine cells
            // are shown and the list does not already end with one.
            if (getItemCount() < 9) {
                if (!hasAddItem()) {
                    GroupPhoto addItem = new GroupPhoto();
                    items.add(addItem);
                    notifyItemInserted(items.size() - 1);
                }
            }

            // Asks for a new layout so the grid's height follows the changed cell count.
            recyclerView.requestLayout();
        }
    }

    private void notifyImagesChanged() {
        if (imagesChangedListener != null) {
            imagesChangedListener.onImagesChanged(items);
        }
    }

    @Override
    public void onItemSwiped(int position) {
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swapping matches a one-step move between neighbours. notifyItemMoved then keeps the view
        // in step with the list.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        notifyImagesChanged();
    }

    @Override
    public int getItemCount() {
        // Entries past the ninth stay in the list but are never shown. Ten entries give a count of
        // 9.
        return Math.min(9, items.size());
    }

    /**
     * Implemented by the owner to start a drag for the touched holder.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Receives the adapter's live list after a removal or a move.
     */
    public interface OnImagesChangedListener {
        void onImagesChanged(List<GroupPhoto> images);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder itemViewHolder, int itemPosition) {

    }
}
