/*
 * Edits the song list of a SongShareMessage in a FollowLayoutManager list whose items can be
 * reordered by dragging. initView wires a FeedMusicAdapter and an ItemTouchHelper, but the adapter
 * is attached to the RecyclerView only in setItem, after its songs are assigned. The adapter asks
 * for drags through onStartDrag and reports changes through onMusicChanged, which writes the list
 * back onto item. getItem returns a fresh SongShareMessage for publishing.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.process.db.entity.SongShareMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.FeedMusicAdapter;

import java.util.ArrayList;

import grid.FollowLayoutManager;
import touch.DragItemTouchCallback;

public class FeedMusicLayout extends FeedBaseLayout implements FeedMusicAdapter.OnMusicChangedListener, FeedMusicAdapter.OnMusicStartDragListener {

    private RecyclerView recyclerView;
    private FeedMusicAdapter adapter;
    private ItemTouchHelper touchHelper;

    public FeedMusicLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedMusicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedMusicLayout(Context context) {
        super(context);
    }

    @Override public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feedpublish_music_layout, this);

        recyclerView = (RecyclerView) findViewById(R.id.feedpublish_music_recycler_view);
        recyclerView.setHasFixedSize(true);

        FollowLayoutManager layoutManager = new FollowLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FeedMusicAdapter(context, FeedMusicLayout.this, recyclerView, FeedMusicLayout.this, FeedMusicLayout.this);

        DragItemTouchCallback touchCallback = new DragItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

    }

    @Override public void setItem(ContentPart item) {
        super.setItem(item);
        ArrayList<SongInfo> songs = ((SongShareMessage) item).getSongs();
        // Writes each song's list position into its quality field, so songs [a, b] get 0 and 1; a
        // null list skips this and goes to the adapter as is.
        if (songs != null) {
            for (int i = 0; i < songs.size(); ++i) {
                songs.get(i).setQuality(i);
            }
        }
        adapter.setMusics(songs);
        // The adapter is attached only here, so the list shows nothing until the first setItem.
        recyclerView.setAdapter(adapter);
    }

    @Override public int getViewType() {
        return 2;
    }

    @Override public void onStartDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override public ContentPart getItem() {
        SongShareMessage ab = (SongShareMessage) item;
        // The songs are copied so that removing the last entry leaves item's list unchanged.
        ArrayList<SongInfo> songs = new ArrayList<>();
        songs.addAll(ab.getSongs());
        // drop the last entry when it has no song id
        if (!songs.isEmpty() && songs.get(songs.size()-1).getSongId() == 0) {
            songs.remove(songs.size()-1);
        }
        SongShareMessage newAb = new SongShareMessage();
        newAb.setSongs(songs);
        return newAb;
    }

    /**
     * Keeps item in step with the adapter after edits or drags, so getItem reflects them.
     */
    @Override public void onMusicChanged(ArrayList<SongInfo> songs) {
        ((SongShareMessage) item).setSongs(songs);
    }
}
