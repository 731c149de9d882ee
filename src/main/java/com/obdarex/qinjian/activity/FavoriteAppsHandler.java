/*
 * Swaps the screen's favourite list for the list carried in msg.obj and has the adapter redraw.
 * FavoriteAppsRunnable posts that list, and because the handler runs on the main looper, the list
 * and adapter change only on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdarex.core.socket.entity.QLoveSettingEntity.SocketFavoriteAppEntity;

import java.util.List;

/** Shows the favourites a FavoriteAppsRunnable handed over. */
class FavoriteAppsHandler extends Handler {
    private final QLoveAppsActivity activity;

    FavoriteAppsHandler(QLoveAppsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Clear and addAll keep the same list object, so anything holding it sees the new
        // contents.
        activity.favoriteApps.clear();
        activity.favoriteApps.addAll((List<SocketFavoriteAppEntity>) msg.obj);
        // The list is filled even before the adapter exists.
        if (activity.appAdapter != null) {
            activity.appAdapter.notifyDataSetChanged();
        }
    }
}
