/*
 * Feeds a RecyclerView list of chosen songs for a feed post and shows at most ten rows. The last
 * row may be a placeholder song with id 0, drawn as an add button. Song rows bind a drag-start
 * touch and a remove button through small listener classes that reach into this adapter's
 * package-private fields. removeMusic and onItemMoved change the list, notify the view and pass
 * the live list to OnMusicChangedListener. setMusics only replaces the list.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.feed.publish.FeedMusicLayout;
import com.obdarex.qinjian.views.feed.publish.FeedPublishMusicItemLayout;

import java.util.ArrayList;
import java.util.Collections;

public class FeedMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements touch.ItemDragListener {

    public enum MusicItemType {
        ITEM_TYPE_SONG,
        ITEM_TYPE_ADD,
    }

    public static class MusicViewHolder extends RecyclerView.ViewHolder implements touch.DraggableViewHolder {

        public final FeedPublishMusicItemLayout musicItem;
        public final ImageView closeButton;

        public MusicViewHolder(View itemView) {
            super(itemView);
            musicItem = (FeedPublishMusicItemLayout)itemView.findViewById(R.id.feedpublish_music_itemmain);
            closeButton = (ImageView)itemView.findViewById(R.id.feedpublish_item_music_close);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    public static class AddMusicViewHolder extends RecyclerView.ViewHolder {

        public final ImageView addIcon;

        public AddMusicViewHolder(View itemView) {
            super(itemView);
            addIcon = (ImageView)itemView.findViewById(R.id.feedpublish_music_item_add);
        }
    }

    /**
     * Cast to Activity by AddMusicClickListener, so it must be an Activity when the add row is
     * tapped.
     */
    Context context;
    /**
     * Songs in display order, possibly ending with a placeholder. The listener classes read it
     * directly.
     */
    ArrayList<SongInfo> items = new ArrayList<SongInfo>();
    /**
     * Called by MusicDragTouchListener on finger movement over a song row.
     */
    final OnMusicStartDragListener dragListener;
    private RecyclerView recyclerView;
    private OnMusicChangedListener changedListener;
    private FeedMusicLayout musicLayout;

    public FeedMusicAdapter(Context context, OnMusicStartDragListener dragListener,
                            RecyclerView recyclerView, FeedMusicLayout layout,
                            OnMusicChangedListener imagesChangedListener) {
        this.context = context;
        this.dragListener = dragListener;
        this.recyclerView = recyclerView;
        this.musicLayout = layout;
        this.changedListener = imagesChangedListener;
    }

    public void setMusics(ArrayList<SongInfo> musics) {
        // The list is copied, so placeholders appended later do not reach the caller's list.
        items = new ArrayList<SongInfo>(musics);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last shown row becomes the add button, and only when the list ends with a
        // placeholder.
        if (position == getItemCount() - 1 && hasAddItem()) {
            return MusicItemType.ITEM_TYPE_ADD.ordinal();
        } else {
            return MusicItemType.ITEM_TYPE_SONG.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MusicItemType.ITEM_TYPE_SONG.ordinal()) {
            return createSongViewHolder(parent);
        } else if (viewType == MusicItemType.ITEM_TYPE_ADD.ordinal()) {
            return createAddViewHolder(parent);
        }
        return null;
    }

    private RecyclerView.ViewHolder createSongViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedpublish_music, parent, false);
        return new MusicViewHolder(itemView);
    }

    private RecyclerView.ViewHolder createAddViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedpublish_music_add, parent, false);
        return new AddMusicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read for every row, including the placeholder, but only song rows use it.
        SongInfo music = items.get(position);

        if (holder instanceof MusicViewHolder) {
            MusicViewHolder musicViewHolder = (MusicViewHolder)holder;
            // FeedPublishMusicItemLayout draws the row from the song.
            musicViewHolder.musicItem.bindMusic(music);
            musicViewHolder.musicItem.setOnTouchListener(new MusicDragTouchListener(this, holder));

            // The tag hands the song to MusicRemoveClickListener.
            musicViewHolder.closeButton.setTag(music);
            musicViewHolder.closeButton.setOnClickListener(new MusicRemoveClickListener(this));
        } else {
            AddMusicViewHolder addMusicViewHolder = (AddMusicViewHolder)holder;
            addMusicViewHolder.itemView.setOnClickListener(new AddMusicClickListener(this));
        }
    }

    // the trailing entry without song id stands for the add button
    private boolean hasAddItem() {
        return !items.isEmpty() && items.get(items.size()-1).getSongId() == 0;
    }

    /**
     * Picks the first entry whose getQuality value equals the given song's. With no match, pos
     * stays -1 and the list is left as is.
     */
    void removeMusic(SongInfo music) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQuality() == music.getQuality()) {
                pos = i;
                break;
            }
        }

        if (pos < items.size() && pos >= 0) {
            items.remove(pos);
            notifyItemRemoved(pos);
            notifyMusicChanged();

            // Once at most one entry remains, such as only the placeholder, the music layout is
            // asked to remove itself. The placeholder step still runs afterwards.
            if (items.size() <= 1) {
                this.musicLayout.removeSelf();
            }

            // Appends an add placeholder, and tells the view of it, when fewer than ten cells are
            // shown and the list does not already end with one.
            if (getItemCount() < 10) {
                if (!hasAddItem()) {
                    SongInfo addItem = new SongInfo();
                    items.add(addItem);
                    notifyItemInserted(items.size() - 1);
                }
            }

            // Relayouts so the list height follows the new row count.
            recyclerView.requestLayout();
        }
    }

    private void notifyMusicChanged() {
        if (changedListener != null) {
            changedListener.onMusicChanged(items);
        }
    }

    @Override
    public void onItemSwiped(int position) {
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swaps the two entries for a one-step drag, then tells the view and the listener.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        notifyMusicChanged();
    }

    @Override
    public int getItemCount() {
        // Only the first ten entries are shown. An eleventh entry stays in the list unseen.
        return Math.min(10, items.size());
    }

    /**
     * Implemented by the owner to begin dragging the given row.
     */
    public interface OnMusicStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Gets the adapter's own list, not a copy, after each removal or move.
     */
    public interface OnMusicChangedListener {
        void onMusicChanged(ArrayList<SongInfo> musicList);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder itemViewHolder, int itemPosition) {

    }
}
