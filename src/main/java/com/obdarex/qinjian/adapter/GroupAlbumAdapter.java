package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.contacts.PhotoUploadProgress;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.feed.PhotoUploadManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TipToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相册
 */
public class GroupAlbumAdapter extends BaseAdapter {

    /**
     * Binds one album per list row: the title with its photo count, up to four preview slots or an
     * add button, and this album's upload progress.
     */
    private Context context;
    private List<GroupAlbum> albums = new ArrayList<GroupAlbum>();
    private UploadListener listener;
    final int columnCount = 3;
    private boolean hideUpdate;
    /**
     * Keyed by album id. Entries are only added or replaced, never removed, so a finished upload
     * stays here and its row keeps the finished state.
     */
    private LongSparseArray<PhotoUploadProgress> progressMap = new LongSparseArray<PhotoUploadProgress>();

    @SuppressLint("UseSparseArrays")
    public GroupAlbumAdapter(Context context, UploadListener listener, boolean hideUpdate) {
        this.context = context;
        this.hideUpdate = hideUpdate;
        this.listener = listener;
    }

    public void setAlbums(List<GroupAlbum> albums) {
        // The caller's list is copied, so later changes to it are not seen until setAlbums is
        // called again. A null list throws here.
        this.albums = new ArrayList<GroupAlbum>(albums);
        notifyDataSetChanged();
    }

    public void updateProgress(PhotoUploadProgress progress){
        // Replaces any earlier progress for the same album id, then rebinds every visible row.
        progressMap.put(progress.getAlbumId(), progress);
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
        // The id is just the position, so ids change whenever setAlbums reorders the list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AlbumItemHolder holder;
        final GroupAlbum item = albums.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_group_album_item, null, false);
            holder = new AlbumItemHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.listitem_group_album_item_name);
            holder.updateText = (TextView) convertView.findViewById(R.id.listitem_group_album_item_updata);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.listitem_group_album_item_progressbar);

            holder.previewLayout = (LinearLayout) convertView.findViewById(R.id.listitem_group_album_item_preview_layout);
            holder.previewImages[0] = (ImageView) convertView.findViewById(R.id.listitem_group_album_item_preview_img);
            holder.previewImages[1] = (ImageView) convertView.findViewById(R.id.listitem_group_album_item_preview_img1);
            holder.previewImages[2] = (ImageView) convertView.findViewById(R.id.listitem_group_album_item_preview_img2);
            holder.previewImages[3] = (ImageView) convertView.findViewById(R.id.listitem_group_album_item_preview_img3);

            holder.previewTypeImages[0] = (ImageView) convertView.findViewById(R.id.listitem_group_album_item_preview_imgtype);
            holder.previewTypeImages[1] = (ImageView) convertView.findViewById(R.id.listitem_group_album_item_preview_imgtype1);
            holder.previewTypeImages[2] = (ImageView) convertView.findViewById(R.id.listitem_group_album_item_preview_imgtype2);
            holder.previewTypeImages[3] = (ImageView) convertView.findViewById(R.id.listitem_group_album_item_preview_imgtype3);

            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.listitem_group_album_item_add_layout);
            holder.addButton = (LinearLayout) convertView.findViewById(R.id.listitem_group_album_item_add);
            convertView.setTag(holder);
        } else {
            holder = (AlbumItemHolder) convertView.getTag();
        }

        // Listeners are set on every bind, because a recycled row would otherwise still upload to
        // the album it showed before.
        holder.addButton.setOnClickListener(new UploadClickListener(item));
        // hideUpdate is fixed for the adapter's lifetime, so no row needs this text made visible
        // again.
        if (hideUpdate) {
            holder.updateText.setVisibility(View.GONE);
        } else {
            holder.updateText.setOnClickListener(new UploadClickListener(item));
        }

        // For example, "Trip | 12".
        String name = item.getTitle() + " | " + item.getTotal();
        holder.nameText.setText(name);

        if (item.getTotal() > 0) {
            List<String> photoPreviews = item.getPhotoPreviews();

            // Four slots match the four preview views in the holder. Previews past the fourth are
            // ignored, and slots past the end of the list or with an empty URL are hidden.
            for (int i = 0; i < 4; i++) {
                // A positive total with a null or empty preview list still shows the add layout
                // instead of previews.
                if (photoPreviews != null && photoPreviews.size() > 0) {
                    holder.addLayout.setVisibility(View.GONE);
                    holder.previewLayout.setVisibility(View.VISIBLE);
                    if (i < photoPreviews.size()) {
                        if (!TextUtils.isEmpty(photoPreviews.get(i))) {
                            loadPreview(holder.previewImages[i],photoPreviews.get(i),holder.previewTypeImages[i]);
                        } else {
                            hidePreview(holder.previewImages[i],holder.previewTypeImages[i]);
                        }
                    } else {
                        hidePreview(holder.previewImages[i],holder.previewTypeImages[i]);
                    }
                } else {
                    holder.addLayout.setVisibility(View.VISIBLE);
                    holder.previewLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.previewLayout.setVisibility(View.GONE);
        }

        PhotoUploadProgress progress = progressMap.get(item.getAlbumId());
        if (null != progress) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(progress.getTotal());
            holder.progressBar.setProgress(progress.getProgress());

            // While the upload runs, the text reads like "3/10". Once progress equals total, the
            // bar is hidden and the label text comes back.
            if (progress.getProgress() != progress.getTotal()) {
                String content = progress.getProgress() + "/" + progress.getTotal();
                holder.updateText.setText(content);
            } else {
                holder.updateText.setText(AppUtils.getResString(R.string.group_album_photo_updata));
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            holder.updateText.setText(AppUtils.getResString(R.string.group_album_photo_updata));
            holder.progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * INVISIBLE keeps the slot's space, so the remaining previews stay in place. The type badge is
     * removed with GONE.
     */
    private void hidePreview(ImageView previewImage,ImageView previewTypeImage) {
        previewImage.setVisibility(View.INVISIBLE);
        previewTypeImage.setVisibility(View.GONE);
    }

    private void loadPreview(ImageView previewImage,String imageUrl,ImageView previewTypeImage) {

        ImageDisplayHelper.displayImage(imageUrl, previewImage, new DisplayOptions());
        previewImage.setVisibility(View.VISIBLE);
        // Only media type 2 gets the overlay badge.
        if (2 == MediaUtils.getMediaType(imageUrl)) {
            previewTypeImage.setVisibility(View.VISIBLE);
        } else {
            previewTypeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the network first, then blocks a new upload while the upload manager reports one
     * running. Only then is the album passed to the listener.
     */
    public class UploadClickListener implements View.OnClickListener {

        private GroupAlbum album;

        public UploadClickListener(GroupAlbum album) {
            this.album = album;
        }

        @Override
        public void onClick(View v) {

            if(!AppUtils.isNetworkConnected(QinJianApplication.getInstance2())){
                TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,R.drawable.tips_tanchuang_toast_wuwangluo, AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
                return;
            }
            if (PhotoUploadManager.getInstance().isUploading()){
                ToastUtils.show(AppUtils.getLocalizedString(R.string.group_album_photo_uploading_tips));
            }else {
                listener.onUploadClick(album);
            }
        }
    }

    public interface UploadListener {
        void onUploadClick(GroupAlbum album);
    }

    /**
     * Each array has one entry per preview view in the row layout, so both must stay at four.
     */
    public class AlbumItemHolder {

        public TextView nameText;
        public TextView updateText;
        public ProgressBar progressBar;

        public LinearLayout previewLayout;

        public ImageView[] previewImages = new ImageView[4];
        public ImageView[] previewTypeImages = new ImageView[4];

        public LinearLayout addLayout;
        public LinearLayout addButton;
    }

}
