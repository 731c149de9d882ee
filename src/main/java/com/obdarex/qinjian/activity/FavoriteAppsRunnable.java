/*
 * Copies the favourites when it is built and posts the copy through the screen's handler, where
 * FavoriteAppsHandler puts it into the shown list.
 */
package com.obdarex.qinjian.activity;

import android.os.Message;

import com.obdarex.core.socket.entity.QLoveSettingEntity.SocketFavoriteAppEntity;

import java.util.ArrayList;
import java.util.List;

/** Takes the device's favourites (off the main thread) and hands them to the screen's handler. */
class FavoriteAppsRunnable implements Runnable {
    private final QLoveAppsActivity activity;
    private final List<SocketFavoriteAppEntity> favorites;

    FavoriteAppsRunnable(QLoveAppsActivity activity, List<SocketFavoriteAppEntity> favorites) {
        this.activity = activity;
        // A null list becomes empty, so the handler clears the favourites instead of passing null
        // to addAll. The copy also keeps later changes to the caller's list off the screen.
        this.favorites = favorites == null ? new ArrayList<SocketFavoriteAppEntity>() : new ArrayList<>(favorites);
    }

    @Override
    public void run() {
        // The what value 0 is not read by FavoriteAppsHandler; only obj matters.
        Message message = activity.handler.obtainMessage(0, favorites);
        activity.handler.sendMessage(message);
    }
}
