/*
 * Keeps one in-memory list of GroupDetail items in step with server acknowledgements and gives
 * each registered listener a fresh copy whenever the list changes. The singleton registers for
 * three event codes when it is created. After that, onAck replaces the whole list, puts one entry
 * in front or removes one entry by gid, and each change rebuilds a gid index and calls every
 * listener. Until the first full list arrives, items stays null, so single add and remove events
 * are ignored and new listeners get no first call.
 */
package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.core.process.event.AlbumInfoRequest;
import com.obdarex.core.process.event.AlbumIdRequest;
import com.obdarex.core.process.event.AlbumsResultRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.db.entity.GroupDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ItemCache implements AckListener {

    /**
     * Each call receives a new list, so a listener may keep or change it without touching the
     * cache.
     */
    public static interface ItemsListener {
        public void onItemsChanged(List<GroupDetail> items);
    }

    private static ItemCache instance = null;

    /**
     * Null until the first full list result. After that it is never null, because every later
     * change either edits this list or replaces it with a non-null one.
     */
    private List<GroupDetail> items;
    /**
     * Rebuilt from items only in addListener and notifyListeners, and notifyListeners rebuilds
     * only while a listener is registered. With duplicate gids the later entry wins.
     */
    private LongSparseArray<GroupDetail> itemsById;
    /**
     * Weak keys let a listener that nothing else references drop out without removeListener being
     * called. Only the keys are read.
     */
    private Map<ItemsListener, Integer> listeners;

    private ItemCache() {
        itemsById = new LongSparseArray<>();
        listeners = new WeakHashMap<>();

        SessionManager.getInstance().getProcessor().registerListener(36868, this);
        SessionManager.getInstance().getProcessor().registerListener(36866, this);
        SessionManager.getInstance().getProcessor().registerListener(36867, this);
    }

    public static ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
        }

        return instance;
    }

    /**
     * Only the current singleton unregisters and clears the static slot, so the next getInstance
     * builds a new cache with items null.
     */
    public void release() {
        if (instance == this) {
            SessionManager.getInstance().getProcessor().unregisterListener(36868, this);
            SessionManager.getInstance().getProcessor().unregisterListener(36866, this);
            SessionManager.getInstance().getProcessor().unregisterListener(36867, this);

            instance = null;
        }
    }

    /**
     * Only sends the sync start command. The cached list stays as it is until a full list result
     * replaces it.
     */
    public void reset() {
        ChatCommandSender.sendSyncStart();
    }

    public synchronized void addListener(ItemsListener listener) {
        if (null != listener) {
            listeners.put(listener, 0);

            // make first notification after you added
            rebuildIndex();
            if (null != listener && null != items) {
                listener.onItemsChanged(new ArrayList<GroupDetail>(items));
            }

        }
    }

    public synchronized void removeListener(ItemsListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    private synchronized void notifyListeners() {
        if (listeners.size() > 0) {
            rebuildIndex();
            // Iterates over a copy of the keys, so a listener that calls removeListener from its
            // callback on the same thread does not break the loop.
            for (ItemsListener listener : new ArrayList<ItemsListener>(listeners.keySet())) {
                if (null != listener) {
                    listener.onItemsChanged(new ArrayList<GroupDetail>(items));
                }
            }
        }
    }

    @Override
    public synchronized void onAck(ResponseEntity retEntity) {
        if(retEntity.getResultCode() == 0) {
            if (retEntity instanceof AlbumsResultRequest) {
                AlbumsResultRequest info = (AlbumsResultRequest) retEntity;
                // replace the whole list
                items = new ArrayList<>();
                if (info.getGroupDetails() != null) {
                    items.addAll(info.getGroupDetails());
                }
                notifyListeners();
            } else if (retEntity instanceof AlbumInfoRequest && items != null) {
                // A null detail causes no change and no notification.
                AlbumInfoRequest infoRequest = (AlbumInfoRequest) retEntity;
                if (infoRequest.getGroupDetail() != null) {
                    items.add(0, infoRequest.getGroupDetail());
                    notifyListeners();
                }
            } else if (retEntity instanceof AlbumIdRequest && items != null) {
                AlbumIdRequest idRequest = (AlbumIdRequest) retEntity;
                // The break right after the removal stops the for-each before the iterator would
                // see the changed list. Only the first matching gid is removed.
                for (GroupDetail gd : items) {
                    if (gd.getGid() == idRequest.getGroupId()) {
                        items.remove(gd);
                        notifyListeners();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Example: items with gids 5, 8, 5 give two keys, and 5 maps to the third entry. A null or
     * empty list leaves the index empty.
     */
    private void rebuildIndex() {
        if (null != items && !items.isEmpty()) {
            itemsById.clear();
            for (GroupDetail gd : items) {
                itemsById.put(gd.getGid(), gd);
            }
        } else {
            itemsById.clear();
        }
    }

    /**
     * Returns the live index, not a copy. It can lag behind items when changes arrived while no
     * listener was registered.
     */
    public LongSparseArray<GroupDetail> getItemsById()
    {
        return itemsById;
    }
}
