/*
 * Delivers the NoticeManager's friend and group notice lists to one listener held by weak
 * reference, and does nothing if that listener has been collected. Each callback gets its own
 * copy, and the combined list puts friend notices before group notices.
 */
package com.obdarex.qinjian.feed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class WeakCallbackNotifier implements Runnable {
    final NoticeManager collector;
    final WeakReference listenerRef;

    WeakCallbackNotifier(NoticeManager manager, WeakReference listenerRef) {
        collector = manager;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        NoticeManager.NoticeListener listener = (NoticeManager.NoticeListener) listenerRef.get();
        if (listener != null) {
            // Holding the NoticeManager monitor while copying keeps code synchronized on that
            // instance from changing the lists between the copies.
            synchronized (collector) {
                if (listener != null) {
                    listener.onFriendNotices(new ArrayList<>(collector.friendNotices));
                    listener.onGroupNotices(new ArrayList<>(collector.groupNotices));
                    ArrayList list = new ArrayList<>(collector.friendNotices);
                    list.addAll(collector.groupNotices);
                    listener.onAllNotices(list);
                }
            }
        }
    }
}
