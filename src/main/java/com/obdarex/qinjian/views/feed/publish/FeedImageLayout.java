/*
 * Edits the photo list of a GroupAlbumPart in a three-column grid whose items can be reordered by
 * dragging. initView builds the RecyclerView, a FeedImageAdapter and an ItemTouchHelper. setItem
 * numbers the photos and hands them to the adapter. The adapter asks for drags through onStartDrag
 * and reports list changes through onImagesChanged, which stores the new list on the held item.
 * getItem returns a fresh GroupAlbumPart for publishing.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.FeedImageAdapter;

import java.util.ArrayList;
import java.util.List;

import grid.AutoSizeGridLayoutManager;
import touch.DragItemTouchCallback;

public class FeedImageLayout extends FeedBaseLayout implements FeedImageAdapter.OnImagesChangedListener, FeedImageAdapter.OnStartDragListener {

    private RecyclerView recyclerView;
    private FeedImageAdapter adapter;
    private ItemTouchHelper touchHelper;

    public FeedImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedImageLayout(Context context) {
        super(context);
    }

    @Override public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feedpublish_image_layout, this);

        recyclerView = (RecyclerView) findViewById(R.id.feedpublish_image_recycler_view);
        recyclerView.setHasFixedSize(true);

        // use a grid layout manager
        final int numColumns = 3;
        AutoSizeGridLayoutManager layoutManager = new AutoSizeGridLayoutManager(context, numColumns);
        recyclerView.setLayoutManager(layoutManager);

        // The layout is passed in three roles, including the two listener interfaces it
        // implements, so adapter edits and drag requests come back to this view.
        adapter = new FeedImageAdapter(context, FeedImageLayout.this, recyclerView, FeedImageLayout.this, FeedImageLayout.this);

        DragItemTouchCallback touchCallback = new DragItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);
    }

    @Override public void setItem(ContentPart item) {
        super.setItem(item);
        List<GroupPhoto> photos = ((GroupAlbumPart) item).getPhotos();
        // Writes each photo's list position into sortOrder, so photos [a, b, c] get 0, 1 and 2
        // before display; a null list skips the numbering and goes to the adapter as is.
        if (photos != null) {
            for (int i = 0; i < photos.size(); ++i) {
                photos.get(i).setSortOrder(i);
            }
        }
        adapter.setImages(photos);
        adapter.notifyDataSetChanged();
    }

    @Override public int getViewType() {
        return 1;
    }

    @Override public void onStartDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override public ContentPart getItem() {
        GroupAlbumPart ab = (GroupAlbumPart) item;
        // The photos are copied into a new list, so the trimming below leaves the list held by
        // item and the adapter unchanged.
        List<GroupPhoto> photos = new ArrayList<>();
        photos.addAll(ab.getPhotos());
        // drop the last entry when it has no url
        if (!photos.isEmpty() && TextUtils.isEmpty(photos.get(photos.size()-1).getImgUrl())) {
            photos.remove(photos.size()-1);
        }
        GroupAlbumPart newAb = new GroupAlbumPart();
        newAb.setPhotos(photos);
        return newAb;
    }

    /**
     * Replaces the held item's list with the adapter's, so a later getItem sees reordered or
     * edited photos.
     */
    @Override public void onImagesChanged(List<GroupPhoto> photos) {
        ((GroupAlbumPart) item).setPhotos(photos);
    }
}
