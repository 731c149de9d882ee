package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.PhotoSelectionHandler;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid for one album. In selection mode each cell shows a checkbox tied to the
 * PhotoSelectionHandler.
 */
public class AlbumPhotoAdapter extends BaseAdapter {

    private Context context;
    private List<JyGroupAlbumPhoto> photos = new ArrayList<JyGroupAlbumPhoto>();
    private PhotoClickListener listener;
    /**
     * Defaults to false. setSelectable only stores the flag, so visible cells change on their next
     * bind.
     */
    private Boolean selectable = false;
    final int columnCount = 3;
    private PhotoSelectionHandler selection;

    @SuppressLint("UseSparseArrays")
    public AlbumPhotoAdapter(Context context, PhotoSelectionHandler selection, PhotoClickListener listener) {
        this.context = context;
        this.selection = selection;
        this.listener = listener;
    }

    public void setPhotos(List<JyGroupAlbumPhoto> photos) {
        // Copies the caller's list. A null list throws.
        this.photos = new ArrayList<JyGroupAlbumPhoto>(photos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (photos == null || photos.size() == 0) ? 0 : photos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        JyGroupAlbumPhoto item = photos.get(position);
        PhotoHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_group_album_photo_item, null, false);
            holder = new PhotoHolder();

            holder.thumbImage = (ImageView) convertView.findViewById(R.id.listitem_group_album_photo_item_img);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.listitem_group_album_photo_item_img_checkbox);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.listitem_group_album_photo_item_img_type);
            holder.meImage = (ImageView) convertView.findViewById(R.id.listitem_group_album_photo_item_img_me);
            holder.numberText = (TextView) convertView.findViewById(R.id.listitem_group_album_photo_item_label_number);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }

        if (selectable) {
            holder.checkbox.setVisibility(View.VISIBLE);
            // The checked drawable is shown when selection.isSelectable returns true, and the
            // unchecked one otherwise.
            if (selection.isSelectable(item)) {
                holder.checkbox.setImageResource(R.drawable.button_xuanzhe_s_m);
            } else {
                holder.checkbox.setImageResource(R.drawable.button_xuanzhe_n_m);
            }
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }

        // The "me" badge marks photos whose uid equals the current session uid.
        if (item.getUid() == SessionManager.getInstance().getUid()) {
            holder.meImage.setVisibility(View.VISIBLE);
        } else {
            holder.meImage.setVisibility(View.GONE);
        }

        // Media type 2 shows the type badge. Every other type hides it.
        if (2 == MediaUtils.getMediaType(item.getPhotoUrl())) {
            holder.typeImage.setVisibility(View.VISIBLE);
        } else {
            holder.typeImage.setVisibility(View.GONE);
        }

        // The tag count badge appears only for a positive count.
        if (item.getTagNums() > 0) {
            holder.numberText.setText(String.valueOf(item.getTagNums()));
            holder.numberText.setVisibility(View.VISIBLE);
        } else {
            holder.numberText.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind, so a recycled cell reports its current item and
        // position.
        convertView.setOnClickListener(new ItemClickListener(item, holder.checkbox, position));
        holder.checkbox.setOnClickListener(new CheckboxClickListener(item, holder.checkbox, position));

        ImageDisplayHelper.displayImage(item.getPhotoUrl(), holder.thumbImage, new DisplayOptions());

        return convertView;
    }

    /**
     * Keeps only the position. The photo and checkbox arguments are not stored.
     */
    public class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(JyGroupAlbumPhoto photo, ImageView checkbox, int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    public class CheckboxClickListener implements View.OnClickListener {

        private JyGroupAlbumPhoto photo;
        private ImageView checkbox;
        private int position;

        public CheckboxClickListener(JyGroupAlbumPhoto photo, ImageView checkbox, int position) {
            this.photo = photo;
            this.checkbox = checkbox;
            this.position = position;
        }

        /**
         * In selection mode this toggles the photo in the selector and swaps the drawable
         * directly, without a rebind. Outside selection mode it acts like a tap on the cell.
         */
        @Override
        public void onClick(View v) {
            if (selectable) {
                if (selection.isSelectable(photo)) {
                    selection.onDeselect(photo);
                    checkbox.setImageResource(R.drawable.button_xuanzhe_n_m);
                } else {
                    selection.onSelect(photo);
                    checkbox.setImageResource(R.drawable.button_xuanzhe_s_m);
                }
            } else {
                listener.onItemClick(position);
            }
        }
    }

    public void setSelectable(Boolean selectable) {
        this.selectable = selectable;
    }

    public interface PhotoClickListener {
        void onItemClick(int position);
    }

    public class PhotoHolder {
        public ImageView thumbImage;
        public ImageView checkbox;
        public ImageView meImage;
        public ImageView typeImage;
        public TextView numberText;
    }

}
