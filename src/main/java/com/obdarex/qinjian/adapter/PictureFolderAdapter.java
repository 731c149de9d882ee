/*
 * Shows GridCell entries as picture-folder rows, each with a square thumbnail loaded by image id,
 * a title and a bracketed count. The list and ListView are stored as passed, and the inflater is
 * built once from the context. getView reads the cell for its position, reuses the cached child
 * views of recycled rows, and rebuilds display options on every bind.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.GridCell;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class PictureFolderAdapter extends BaseAdapter {

    /**
     * Held by reference; a null list means zero rows.
     */
    private List<GridCell> folders;
    private ListView listView;
    protected LayoutInflater inflater;

    @Override
    public int getCount() {
        return (folders == null) ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer 0 when there is no list; otherwise it returns the cell cast to
        // Serializable.
        return (folders == null) ? 0 : (Serializable) folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PictureFolderAdapter(final Context context, final List<GridCell> echoes, ListView listView) {
        folders = echoes;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GridCell folder = folders.get(position);

        // The cell's column index is used as the image id for the thumbnail URI.
        final int id = folder.getColumnIndex();
        FolderViewHolder holder;
        // A new row inflates once and caches its three child views in a holder kept as the tag,
        // and recycled rows reuse it.
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = inflater.inflate(R.layout.listitem_picture_folder_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.listitem_picture_folder_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_picture_folder_name);
            holder.countView = (TextView) convertView.findViewById(R.id.listitem_picture_folder_count);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        // New options are built per bind. Width and height come from the same dimen, so the
        // thumbnail request is square, and the tag and sampleSize are taken from the cell's
        // description and rotation degrees.
        DisplayOptions displayOptions = new DisplayOptions();
        displayOptions.width = AppUtils.getDimensionPx(R.dimen.activity_picture_gridview_width);
        displayOptions.height = AppUtils.getDimensionPx(R.dimen.activity_picture_gridview_width);
        displayOptions.tag = folder.getDescription();
        displayOptions.sampleSize = folder.getRotationDegrees();
        ImageDisplayHelper.displayImage(UrlHelper.toImageIdUri(String.valueOf(id)), holder.imageView, displayOptions);

        holder.nameView.setText(folder.getTitle());
        // The count is shown in parentheses; a span count of 12 shows "(12)".
        holder.countView.setText("("+Integer.toString(folder.getSpanCount())+")");
        return convertView;
    }


    public static class FolderViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView countView;
    }

}
