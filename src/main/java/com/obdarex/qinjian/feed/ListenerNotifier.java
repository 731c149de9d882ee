/*
 * Replays a DataCache's current group and member list to one listener, on the thread addListener
 * starts. It holds the listener through a weak reference and does nothing if it has been
 * collected, and it locks the DataCache so onAck cannot change latestInfo or entries mid-replay.
 * The group is sent only once loaded and members only when at least one is held, filtered by
 * showAllEntries as in DataCache.
 */
package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;

import java.lang.ref.WeakReference;

class ListenerNotifier implements Runnable {
    final DataCache owner;
    final WeakReference listenerRef;

    ListenerNotifier(DataCache groupDataSource, WeakReference listenerRef) {
        this.owner = groupDataSource;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        DataCache.CacheListener listener = (DataCache.CacheListener) listenerRef.get();
        if (listener != null) {
            synchronized (owner) {
                if (owner.latestInfo != null) {
                    listener.onGroupChanged(owner.latestInfo);
                }

                if (owner.entries.size() > 0) {
                    LongSparseArray<Contact> actualList = new LongSparseArray<>();
                    for (int i = 0; i < owner.entries.size(); i++) {
                        Contact info = owner.entries.valueAt(i);

                        if (listener.showAllEntries()) {
                            actualList.put(owner.entries.keyAt(i), info);
                        } else if (info.getStatus() != 2) {
                            actualList.put(owner.entries.keyAt(i), info);
                        }
                    }
                    listener.onEntriesChanged(actualList);
                }
            }
        }
    }
}
