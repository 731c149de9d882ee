/*
 * Fills a three-column photo picker grid and routes taps into a PhotoListController that owns the
 * selection. getView sizes each square cell, binds the image, sets the checkbox icon from
 * selector.containsPhoto, adds a badge for media type 2, and treats a photo with sort order 2 as
 * the camera tile. The three listener classes call toggleSelection, which either opens
 * CameraActivity with the options from setCameraOptions or adds or removes the photo through the
 * selector, updates the tick and notifies the selector. selectedView remembers the last ticked
 * checkbox so single choice can clear it before a new pick.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CameraActivity;
import com.obdarex.qinjian.activity.grid.PhotoListController;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.ImageLoaderImageView;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    public class PhotoViewHolder {

        public ImageView checkBox;

        public ImageView imageView;

        /**
         * 相片小图标
         */
        public ImageView typeIcon;

        public View layout;

    }

    /**
     * Side of each square cell in px: screen width minus 4 dp and 4 more px, divided by three. At
     * 1080 px wide and 2x density this gives (1080 - 8 - 4) / 3 = 356.
     */
    private float itemSize;

    private List<JyPhoto> photos;

    /**
     * 表示当前是多选还是单选
     */
    private int selectMode;

    /**
     * 表示当前是否支持多选
     */
    private boolean multiSelect;

    /**
     * 表示可拍摄照片的宽
     */
    private int widthLimit;

    /**
     * 表示可拍摄照片的高
     */
    private int heightLimit;

    /**
     * 表示可拍摄照片的数量
     */
    private int countLimit;

    private Context context;

    /**
     * Checkbox most recently bound or set as selected; single choice resets its icon before a new
     * pick.
     */
    private ImageView selectedView;

    /**
     * 相片选择监听
     */
    public interface PhotoSelectListener {

        void onSingleSelected();
    }

    private PhotoSelectListener selectListener;

    /**
     * Owns the selected photos and the limits; the listener classes in this package read it
     * directly.
     */
    PhotoListController selector;

    @SuppressLint("UseSparseArrays")
    public PhotoAdapter(Context context, PhotoListController selector, int selectMode) {
        this.context = context;
        this.selector = selector;
        this.selectMode = selectMode;
        itemSize = (AppUtils.getAppScreenWidth() - AppUtils.dpToPx(4) - 4) / 3;
    }

    public void setPhotos(List<JyPhoto> photos) {
        // A null list becomes empty, and a given list is copied, so later outside edits do not
        // change the grid.
        if (photos == null) {
            this.photos = new ArrayList<JyPhoto>();
        } else {
            this.photos = new ArrayList<JyPhoto>(photos);
        }
        notifyDataSetChanged();
    }

    public void setCameraOptions(boolean multiSelect, int widthLimit, int heightLimit, int countLimit) {
        this.multiSelect = multiSelect;
        this.widthLimit = widthLimit;
        this.heightLimit = heightLimit;
        this.countLimit = countLimit;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JyPhoto photo = photos.get(position);
        PhotoViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_picture_item, null, false);
            holder = new PhotoViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.listitem_picture_img);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.listitem_chatmode_img_type);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.listitem_picture_checkbox);
            holder.layout = convertView.findViewById(R.id.listitem_picture_layout);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.layout.getLayoutParams();
        // The size is reapplied on every bind so recycled cells stay square.
        layoutParams.height = layoutParams.width = (int) itemSize;
        holder.layout.setLayoutParams(layoutParams);

        holder.imageView.setTag(holder.checkBox);
        // Listeners are rebuilt on each bind so a recycled cell acts on the photo it now shows.
        holder.imageView.setOnClickListener(new PhotoClickListener(PhotoAdapter.this, photo, holder));
        holder.checkBox.setOnClickListener(new PhotoCheckClickListener(PhotoAdapter.this, photo, holder));
        holder.imageView.setOnLongClickListener(new PhotoLongClickListener(PhotoAdapter.this, photo));

        if (holder.imageView instanceof ImageLoaderImageView) {
            ((ImageLoaderImageView) holder.imageView).clearImage();
        }

        // Sort order 2 marks the camera tile: no checkbox or badge, just a centred camera icon on
        // a plain background.
        if (photo.getSortOrder() == 2) {
            holder.checkBox.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.button_xiangce_paizhao);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setBackgroundResource(R.color.g8);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.checkBox.setVisibility(View.VISIBLE);

            // A selected photo shows the tick and becomes selectedView. An unselected one shows a
            // transparent box in select mode 1 and an empty box otherwise.
            if (selector.containsPhoto(photo)) {
                holder.checkBox.setImageResource(R.drawable.button_xuanzhe_s_m);
                selectedView = holder.checkBox;
            } else {
                if (selectMode == 1) {
                    holder.checkBox.setImageResource(R.drawable.transparent);
                } else {
                    holder.checkBox.setImageResource(R.drawable.button_xuanzhe_n_m);
                }
            }

            DisplayOptions options = new DisplayOptions();
            options.width = AppUtils.getDimensionPx(R.dimen.activity_picture_gridview_width);
            options.height = AppUtils.getDimensionPx(R.dimen.activity_picture_gridview_width);
            options.tag = photo.getLargePicture();
            options.sampleSize = photo.getRotation();
            ImageDisplayHelper.displayImage(photo.getLargePicture(), holder.imageView, options);
            // Media type 2 from MediaUtils gets the type badge, and the same type is the one
            // size-checked in toggleSelection.
            if (2 == MediaUtils.getMediaType(photo.getLargePicture())) {
                holder.typeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 设置选择的回调
     */
    public void setSelectListener(PhotoSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Handles a tap that selects, deselects or opens the camera. checkImageView is the icon to
     * update, and the tag of imageView becomes the new selectedView when a photo is added.
     */
    final void toggleSelection(JyPhoto photo, ImageView checkImageView, View imageView) {
        if (photo.getSortOrder() == 2) {
            // 表示是相机的icon
            if (selector.removePhoto(photo)) {
                // A true result from removePhoto is treated as the limit being reached; the toast
                // shows getMaxCount() and the camera is not opened.
                ToastUtils.show(context.getResources().getString(R.string.picture_select_too_much, selector.getMaxCount()));
            } else {
                CameraActivity.startForResult(context, 2, selectMode, multiSelect, widthLimit, heightLimit, countLimit);
            }
        } else {
            // In multi-choice, media of type 2 over 3 MB (3,145,728 bytes) is refused with a toast
            // before the selection is touched, so a 4,000,000-byte file stops here.
            if ((!selector.isSingleChoice()) && MediaUtils.getMediaType(photo.getLargePicture()) == 2 && FileUtils.getFileLength(photo.getLargePicture())> 1024 * 1024 * 3) {
                ToastUtils.show(R.string.chat_giftobig);
                return;
            }

            // Single choice resets the previous tick and calls setMode(2) and onSelectionChanged
            // on the selector before the photo is added.
            if (selector.isSingleChoice()) {
                if (selectedView != null) {
                    selectedView.setImageResource(R.drawable.button_xuanzhe_n_m);
                }

                selector.setMode(2);
                selector.onSelectionChanged();
            }

            // Same rule as the camera tile: a true result from removePhoto shows the limit toast
            // and stops here.
            if (selector.removePhoto(photo)) {
                ToastUtils.show(context.getResources().getString(R.string.picture_select_too_much, selector.getMaxCount()));
            } else {
                notifyDataSetChanged();
                // addPhoto decides the icon: true ticks it, while false restores the unselected
                // look for the current select mode.
                if (selector.addPhoto(photo)) {
                    checkImageView.setImageResource(R.drawable.button_xuanzhe_s_m);
                    selectedView = (ImageView) imageView.getTag();
                } else {
                    if (selectMode == 1) {
                        checkImageView.setImageResource(R.drawable.transparent);
                    } else {
                        checkImageView.setImageResource(R.drawable.button_xuanzhe_n_m);
                    }
                }

                selector.onSelectionChanged();
                // In select mode 1, the select listener is told after each pass that reaches here.
                if (selectMode == 1 && selectListener != null) {
                    selectListener.onSingleSelected();
                }
            }
        }
    }
}
