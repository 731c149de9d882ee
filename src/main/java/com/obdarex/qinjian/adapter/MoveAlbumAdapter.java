package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List of albums to move photos into: title, count in parentheses, and the first preview as a
 * thumbnail.
 */
public class MoveAlbumAdapter extends BaseAdapter {

    private Context context;
    private List<GroupAlbum> albums = new ArrayList<GroupAlbum>();
    final int columnCount = 3;

    @SuppressLint("UseSparseArrays")
    public MoveAlbumAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(List<GroupAlbum> albums) {
        // Copies the list, so later changes to the caller's list are not seen. A null list throws.
        this.albums = new ArrayList<GroupAlbum>(albums);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (albums == null || albums.size() == 0) ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position and is not stable across setAlbums.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MoveItemHolder holder;
        GroupAlbum item = albums.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_group_album_move_item, null, false);
            holder = new MoveItemHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.listitem_group_album_move_item_name);
            holder.numberText = (TextView)convertView.findViewById(R.id.listitem_group_album_move_item_number);
            holder.thumbImage = (ImageView)convertView.findViewById(R.id.listitem_group_album_move_item_img);
            holder.moreImage = (ImageView)convertView.findViewById(R.id.listitem_group_album_move_item_img_more);
            convertView.setTag(holder);
        } else {
            holder = (MoveItemHolder) convertView.getTag();
        }

        holder.nameText.setText(item.getTitle());
        // For example, "(12)".
        holder.numberText.setText("(" + item.getTotal() + ")");

        // The more indicator is shown only for albums with at least one photo.
        if (item.getTotal() > 0) {
            holder.moreImage.setVisibility(View.VISIBLE);
        } else {
            holder.moreImage.setVisibility(View.GONE);
        }

        List<String> photoPreviews = item.getPhotoPreviews();
        // Only the first preview is used. It is loaded only when the preview list is non-null and
        // non-empty.
        if (photoPreviews != null && photoPreviews.size() > 0) {
            ImageDisplayHelper.displayImage(photoPreviews.get(0), holder.thumbImage, new DisplayOptions());
        } else {
            holder.thumbImage.setImageDrawable(null);
        }
        return convertView;
    }

    public class MoveItemHolder {
        public TextView nameText;
        public TextView numberText;
        public ImageView thumbImage;
        public ImageView moreImage;
    }

}
