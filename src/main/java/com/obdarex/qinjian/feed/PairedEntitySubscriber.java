/*
 * Fetches two ContactInfo records by id and hands them to listeners as a pair. The constructor
 * registers this object for event 8193 and sends one single-uid request per id. onAck then picks
 * the matching entries out of each successful AlbumMapRequest, and once both are known every
 * listener is called. A listener added after both have arrived is called at once in addListener.
 * Every method that touches the entities or listeners is synchronized on this object, and
 * unsubscribe must be called to stop receiving events.
 */
package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.UidListSender;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PairedEntitySubscriber implements AckListener {

    private long firstId;
    private long secondId;
    private ContactInfo firstEntity;
    private ContactInfo secondEntity;
    /**
     * A WeakHashMap keyed by listener, with an unused value. A listener that nothing else
     * references can drop out without being removed, and adding the same listener twice keeps a
     * single entry.
     */
    private Map<Listener, Integer> listeners = new WeakHashMap<>();

    PairedEntitySubscriber(long firstId, long secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
        subscribe();
    }

    public synchronized void addListener(Listener listener) {
        if (listener != null) {
            this.listeners.put(listener, 0);
            if (firstEntity != null && secondEntity != null) {
                listener.onEntitiesChanged(firstEntity, secondEntity);
            }
        }
    }

    public long getFirstId() {
        return firstId;
    }

    public long getSecondId() {
        return secondId;
    }

    synchronized void unsubscribe() {
        listeners.clear();
        SessionManager.getInstance().getProcessor().unregisterListener(8193, this);
    }

    private synchronized void notifyListeners() {
        if (firstEntity != null && secondEntity != null) {
            // The keys are copied into a strong set first. A listener that adds another listener
            // from its callback would otherwise change the map during iteration, and the copy also
            // keeps each listener reachable while it is being called.
            Set set = new HashSet(listeners.keySet());
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Listener listener = (Listener) iterator.next();
                if (listener != null) {
                    listener.onEntitiesChanged(firstEntity, secondEntity);
                }
            }
        }
    }

    private void subscribe() {
        SessionManager.getInstance().getProcessor().registerListener(8193, this);
        // Listening starts before the requests are sent, so a prompt reply is not missed.
        UidListSender.sendSingleUidRequest(firstId);
        UidListSender.sendSingleUidRequest(secondId);
    }

    @Override
    public synchronized void onAck(ResponseEntity entity) {
        if (entity instanceof AlbumMapRequest && entity.getResultCode() == 0) {
            AlbumMapRequest response = (AlbumMapRequest) entity;

            LongSparseArray mapResult = response.getContactMap();
            if (mapResult != null && mapResult.size() != 0) {
                for (int i = 0; i < mapResult.size(); i++) {
                    long infoId = mapResult.keyAt(i);
                    // When firstId equals secondId, one entry fills both slots. Otherwise each
                    // entry fills at most one slot, and ids that match neither are ignored.
                    if (firstId == infoId && secondId == infoId) {
                        // if ids are the same
                        firstEntity = (ContactInfo) mapResult.valueAt(i);
                        secondEntity = firstEntity;
                    } else if (firstId == infoId) {

                        firstEntity = (ContactInfo) mapResult.valueAt(i);
                    } else if (secondId == infoId) {

                        secondEntity = (ContactInfo) mapResult.valueAt(i);
                    }
                }
                // Notify if both contacts are fetched
                if (firstEntity != null && secondEntity != null) {
                    // Every later non-empty successful reply notifies again, even one that carried
                    // neither id, so listeners may see the same entities more than once.
                    notifyListeners();
                }
            }
        }
    }

    public interface Listener {
        void onEntitiesChanged(ContactInfo firstEntity, ContactInfo secondEntity);
    }
}
