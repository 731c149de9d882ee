/*
 * Supplies the image fragment with a cursor over images on external storage from MediaStore,
 * newest first, skipping ids the fragment already lists in imageIds. onCreateLoader builds the
 * query, and onLoadFinished passes the resulting cursor through swapCursor to the fragment's
 * adapter.
 */
package com.obdarex.qinjian.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final ChatModeImageFragment fragment;

    ImageLoaderCallbacks(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw-typed, so data arrives as Object. The loader built below is a
        // CursorLoader, so the cast to Cursor holds.
        swapCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        String[] projection = {"_id", "_data", "bucket_id", "latitude", "longitude", "orientation", "mime_type"};
        if (!fragment.imageIds.isEmpty()) {
            // leave out the images whose ids are already listed
            StringBuilder selection = new StringBuilder();
            // For example, imageIds [12, 40, 7] yields the selection "_id NOT IN(12,40,7)". The
            // ids are written straight into the SQL text, with no selection arguments.
            selection.append(MediaStore.Images.Media._ID).append(" NOT IN(");
            // The first id is written without a leading comma and every later id with one, so the
            // list has no stray separator.
            for (int i = 0; i < fragment.imageIds.size(); i++) {
                if (i == 0) {
                    selection.append(fragment.imageIds.get(i));
                } else {
                    selection.append(",").append(fragment.imageIds.get(i));
                }
            }
            selection.append(")");
            // Rows are ordered by date_added descending, so the most recently added images come
            // first.
            loader = new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } else {
            // With no ids to exclude, the query has no selection and returns every external image.
            loader = new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        }
        return loader;
    }

    public void swapCursor(Loader<Cursor> loader, Cursor cursor) {
        fragment.adapter.swapCursor(cursor);
    }
}
