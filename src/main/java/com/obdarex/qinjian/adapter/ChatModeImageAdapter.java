/*
 * Shows images from a cursor with _data, _id, orientation and mime_type columns as grid cells,
 * each cell able to show a blur overlay with preview and send buttons. bindView builds a
 * ViewHolder on the first bind of each view and reuses it through the tag, loads the thumbnail
 * through an image-id URI, and badges GIFs. Only the cell whose cursor position equals
 * selectedPosition and is marked true in selectedMap shows the overlay. Callers change the
 * selection through setSelection or setSelectedPosition and register an ItemActionListener; button
 * clicks are passed to ChatImagePreviewClickListener and ImagePositionClickListener together with
 * this adapter, the holder, the display options and the image path.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;

import java.util.HashMap;

public class ChatModeImageAdapter extends CursorAdapter {
    /**
     * Cursor position to selected flag, supplied by setSelection; a position must be both selected
     * and mapped to true to show its overlay.
     */
    HashMap<Integer, Boolean> selectedMap;
    /**
     * -1 matches no cursor position, since positions start at 0.
     */
    int selectedPosition = -1;
    ItemActionListener listener;

    class ViewHolder {
        ImageView albumImage;
        ImageView previewButton;
        ImageView sendButton;
        View blurView;
        public ImageView typeIcon;
        RelativeLayout eventLayout;

        private ViewHolder() {
        }
    }

    public ChatModeImageAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public interface ItemActionListener {
        public void onPreviewClick(int position, int imageId, String path);

        public void onSendClick(int position, String path, int imageId);
    }

    /**
     * Replaces both position and map without calling notifyDataSetChanged, so the caller triggers
     * the redraw.
     */
    public void setSelection(int position, HashMap<Integer, Boolean> selectMap) {
        this.selectedPosition = position;
        this.selectedMap = selectMap;
    }

    /**
     * Changes only the position, keeping the current map, and redraws at once.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // newView only inflates; the holder is built lazily in bindView when the view's tag is
        // still null.
        LayoutInflater Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout View = (FrameLayout) Inflater.inflate(
                R.layout.listitem_chatmode_systemalbum_item, parent, false);
        return View;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        ViewHolder holder;
        if (v.getTag() == null) {
            holder = new ViewHolder();
            holder.albumImage = (ImageView) v
                    .findViewById(R.id.listitem_chatmode_systemalbum_img);
            holder.typeIcon = (ImageView) v.findViewById(R.id.listitem_chatmode_img_type);

            holder.previewButton = (ImageView) v
                    .findViewById(R.id.chatmode_systemalbum_preview);
            holder.sendButton = (ImageView) v
                    .findViewById(R.id.chatmode_systemalbum_send);

            holder.blurView = v.findViewById(R.id.listitem_chatmode_systemalbum_mohu);

            holder.eventLayout = (RelativeLayout) v
                    .findViewById(R.id.listitem_chatmode_systemalbum_event);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // rotate系统相册图片

        String path = cursor.getString(cursor.getColumnIndex("_data"));
        // The media id chooses the thumbnail URI and is passed to the send listener.
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String rotation = cursor.getString(cursor.getColumnIndex("orientation"));
        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));

        // Only an exact "image/gif" mime type shows the badge; a null mime type hides it.
        if ("image/gif".equals(mimeType)) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        DisplayOptions options = new DisplayOptions();
        //loader 缩略图 用的是 core 那边的
        options.width = AppUtils.getDimensionPx(R.dimen.chatmode_system_album_width);
        options.height = AppUtils.getDimensionPx(R.dimen.keyboard_height);
        options.tag = path;
        // The orientation string is copied into options.sampleSize only when it is 90, 180 or 270;
        // 0 or a null column leaves the default.
        if (TextUtils.equals(rotation, "90")
                || TextUtils.equals(rotation, "180")
                || TextUtils.equals(rotation, "270")) {
            options.sampleSize = Integer.valueOf(rotation);
        }
        // The image is loaded by media id through UrlHelper, not by file path.
        String uri = UrlHelper.toImageIdUri(String.valueOf(id));
        ImageDisplayHelper.displayImage(uri, holder.albumImage, options);

        // The containsKey check keeps get from returning null for an unmapped position, which
        // would fail when unboxed to boolean.
        if (selectedPosition == cursor.getPosition()
                && selectedMap.containsKey(selectedPosition)
                && selectedMap.get(selectedPosition)) {
            holder.blurView.setVisibility(View.VISIBLE);
            holder.eventLayout.setVisibility(View.VISIBLE);
        } else {
            holder.blurView.setVisibility(View.GONE);
            holder.eventLayout.setVisibility(View.GONE);
        }
        ImageView previewButton = holder.previewButton;
        // New listeners are set on every bind so a recycled view carries the current path, id and
        // holder.
        previewButton.setOnClickListener(new ChatImagePreviewClickListener( this, holder, options, path));
        holder.sendButton.setOnClickListener(new ImagePositionClickListener(this, holder, options, path, id));
    }
}
