/*
 * Caches one group's info and member list for a single owner id and pushes both to registered
 * listeners. Creating an instance registers it for acks and requests the group and members; onAck
 * then stores the group in latestInfo, replaces entries with each member list, and merges member
 * details into the held contacts. Details are requested when the first listener asks with
 * fetchEntries true and after each member list arrives, and only listeners added that way hear
 * when details land. The synchronized methods and ListenerNotifier share the instance's lock, so a
 * replay never sees entries half replaced by onAck.
 */
package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.core.process.event.MessageRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.TagRequest;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.sender.UidListSender;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataCache implements AckListener {

    /**
     * One cached instance at a time; getInstance replaces it when a different owner id is asked
     * for, and release clears it.
     */
    static DataCache instance;
    /**
     * Group info for ownerId; null until a successful MessageRequest ack for this owner, and only
     * then can MessageListRequest acks replace it with a newer copy.
     */
    Group latestInfo;
    /**
     * Members keyed by uid; replaced as a whole on each successful member list, while details are
     * merged into the held contacts.
     */
    LongSparseArray<Contact> entries = new LongSparseArray<>();
    private long ownerId;
    /**
     * The value is the fetchEntries flag each listener was added with; notifyActiveEntries only
     * serves listeners whose flag is true.
     */
    private Map<CacheListener, Boolean> listeners = new WeakHashMap<>();
    /**
     * Set by the first addListener with fetchEntries true and never cleared, so later such calls
     * send no further detail request; it also gates detail notifications in onAck.
     */
    private AtomicBoolean fetchStarted = new AtomicBoolean(false);

    private DataCache(long ownerId) {
        this.ownerId = ownerId;
        register();
    }

    /**
     * Example: getInstance(5) then getInstance(7) unregisters the instance for 5, dropping its
     * listeners, and builds one for 7 that requests its group and members again; a second
     * getInstance(7) returns the same object.
     */
    public static DataCache getInstance(long newOwnerId) {
        if (instance != null && instance.getOwnerId() != newOwnerId) {
            instance.unregister();
            instance = null;
        }

        if (instance == null) {
            instance = new DataCache(newOwnerId);
        }

        return instance;
    }

    /**
     * Clears the singleton first, so the next getInstance builds a fresh instance, which registers
     * again and asks for the group and its members again.
     */
    public void release() {
        if (instance == this) {
            instance = null;
        }
        unregister();
    }

    private void unregister() {
        // Clearing listeners stops the notify methods from reaching anyone; the four ids are the
        // same ones register subscribes to.
        listeners.clear();
        SessionManager.getInstance().getProcessor().unregisterListener(4104, this);
        SessionManager.getInstance().getProcessor().unregisterListener(4098, this);
        SessionManager.getInstance().getProcessor().unregisterListener(8193, this);
        SessionManager.getInstance().getProcessor().unregisterListener(4097, this);
    }

    /**
     * Listeners are weak keys of a WeakHashMap, so callers must keep their own reference. The
     * first true fetchEntries fetches the details of the entries already held; only such
     * listeners hear when details come.
     */
    public synchronized void addListener(CacheListener listener, boolean fetchEntries) {
        if (listener == null) {
            return;
        }

        // A listener added twice keeps one entry, with the flag from the latest call.
        listeners.put(listener, fetchEntries);

        // A plain check then set is enough here because this method holds the instance lock and is
        // the only writer of the flag.
        if (fetchEntries && !fetchStarted.get()) {
            fetchStarted.set(true);
            requestMissingEntries();
        }

        // Replays the current group and members on a new thread; that thread's synchronized block
        // can only start after this method returns, and the weak reference lets the listener be
        // collected meanwhile.
        new Thread(new ListenerNotifier(this, new WeakReference(listener))).start();
    }

    public synchronized void removeListener(CacheListener listener) {
        if (listener != null && listeners.containsKey(listener)) {
            listeners.remove(listener);
        }
    }

    private synchronized void notifyGroupChanged(int result, String msg) {
        // Iterates a copy so a listener that adds or removes listeners from its callback does not
        // disturb the loop; on a non-zero result nobody is called.
        HashSet<CacheListener> hs = new HashSet<>(listeners.keySet());

        for (CacheListener listener : hs) {
            if (listener != null && result == 0) {
                listener.onGroupChanged(latestInfo);
            }
        }
    }

    private synchronized void notifyEntriesChanged(int result, String msg) {
        HashSet<CacheListener> hs = new HashSet<>(listeners.keySet());

        for (CacheListener listener : hs) {
            if (listener != null && result == 0) {
                // Each listener gets its own filtered copy: for uid 1 with status 0 and uid 2 with
                // status 2, a listener whose showAllEntries is false receives only uid 1, one that
                // returns true receives both; the Contact objects themselves are shared.
                LongSparseArray<Contact> actualList = new LongSparseArray<>();
                for (int i = 0; i < entries.size(); i++) {
                    Contact info = entries.valueAt(i);

                    if (listener.showAllEntries()) {
                        actualList.put(entries.keyAt(i), info);
                    } else if (info.getStatus() != 2) {
                        actualList.put(entries.keyAt(i), info);
                    }
                }
                listener.onEntriesChanged(actualList);
            }
        }
    }

    private synchronized void notifyActiveEntries(int result, String msg) {
        // Same filtering as notifyEntriesChanged, but only for listeners added with fetchEntries
        // true, the ones that asked for details.
        for (Map.Entry<CacheListener, Boolean> il : new ArrayList<>(listeners.entrySet())) {
            Boolean fetchEntries = il.getValue();
            CacheListener listener = il.getKey();
            if (fetchEntries && listener != null && result == 0) {
                LongSparseArray<Contact> actualList = new LongSparseArray<>();
                for (int i = 0; i < entries.size(); i++) {
                    Contact info = entries.valueAt(i);

                    if (listener.showAllEntries()) {
                        actualList.put(entries.keyAt(i), info);
                    } else if (info.getStatus() != 2) {
                        actualList.put(entries.keyAt(i), info);
                    }
                }
                listener.onEntriesChanged(actualList);
            }
        }
    }

    public long getOwnerId() {
        return ownerId;
    }


    /**
     * Registers for the four ack ids handled in onAck, then asks for this owner's group info (the
     * MessageRequest, 65546) and members (the TagRequest, 65568) that onAck reads.
     */
    private void register() {
        SessionManager.getInstance().getProcessor().registerListener(4104, this);
        SessionManager.getInstance().getProcessor().registerListener(4098, this);
        SessionManager.getInstance().getProcessor().registerListener(8193, this);
        SessionManager.getInstance().getProcessor().registerListener(4097, this);

        GroupCommands.requestGroupDetail(ownerId);
        GroupCommands.requestGroupDisband(ownerId);
    }

    /**
     * Collects the uids of held contacts with no detail and sends them in one batch; nothing is
     * sent when entries is empty or every contact has a detail. onAck merges details from
     * AlbumMapRequest acks.
     */
    private void requestMissingEntries() {
        if (entries.size() > 0) {
            List<Long> missingKeys = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                Contact info = entries.valueAt(i);
                if (info.getDetail() == null && (entries.get(info.getUid()) == null ||
                        entries.get(info.getUid()).getDetail() == null)) {
                    missingKeys.add(info.getUid());
                }
            }

            if (missingKeys.size() > 0) {
                long[] keys = new long[missingKeys.size()];
                for (int i = 0; i < missingKeys.size(); i++) {
                    keys[i] = missingKeys.get(i);
                }

                UidListSender.sendUidListRequest(keys);
            }
        }
    }

    @Override
    synchronized public void onAck(ResponseEntity entity) {
        // MessageRequest and TagRequest acks for other owners are ignored, a group list only
        // counts for ownerId, and a detail map only for uids already in entries.
        if (entity instanceof MessageRequest) {
            MessageRequest mr = (MessageRequest) entity;

            if (mr.getMessageId() == ownerId) {
                if (mr.getResultCode() == 0) {
                    latestInfo = ((MessageRequest) entity).getGroup();
                }

                // Called whatever the result, but only a result of 0 reaches listeners, with the
                // group stored just above.
                notifyGroupChanged(mr.getResultCode(), mr.getResultMsg());
            }

        } else if (entity instanceof MessageListRequest) {
            MessageListRequest mlr = (MessageListRequest) entity;

            if (mlr.getResultCode() == 0 && mlr.getMessages() != null) {
                List<Group> infoList = new ArrayList<>(((MessageListRequest) entity).getMessages());

                // A list can only refresh a group already loaded by a MessageRequest: with
                // latestInfo null it is ignored. Only the first entry for ownerId is checked, and
                // it wins only if its update time is strictly later; held time 100 and listed 100
                // leaves it, listed 120 replaces it and notifies.
                if (infoList != null && latestInfo != null) {
                    for (Group info : infoList) {
                        if (info.getGroupId() == ownerId) {
                            if (info.getUpdateTime() > latestInfo.getUpdateTime()) {
                                latestInfo = info;
                                notifyGroupChanged(0, null);
                            }

                            break;
                        }
                    }
                }
            }

        } else if (entity instanceof TagRequest) {
            TagRequest tr = (TagRequest) entity;

            if (tr.getTagId() == ownerId) {
                if (tr.getResultCode() == 0 && tr.getTags() != null) {
                    List<Contact> infoList = tr.getTags();

                    // Avoid overriding contact's detail.
                    for (Contact info : infoList) {
                        if (info.getDetail() == null && entries.get(info.getUid()) != null &&
                                entries.get(info.getUid()).getDetail() != null) {
                            info.setDetail(entries.get(info.getUid()).getDetail());
                        }
                    }

                    // Members absent from the new list are dropped here, details included; the
                    // loop above has already moved the details of members that remain onto the new
                    // objects.
                    entries.clear();
                    for (Contact c : infoList) {
                        entries.put(c.getUid(), c);
                    }

                    // Their details (the profile, whose name shows where a member set no nickname in
                    // the group) are fetched whatever the listeners asked for.
                    requestMissingEntries();
                }

                // Runs on failure too, but then reaches no listener; on success every listener
                // gets the new list, whether or not it asked for details.
                notifyEntriesChanged(tr.getResultCode(), tr.getResultMsg());
            }

        } else if (entity instanceof AlbumMapRequest) {
            // A detail map that arrives before any member list is dropped, not kept for later.
            if (entity.getResultCode() != 0 || entries.size() == 0) {
                return;
            }

            AlbumMapRequest amReq = (AlbumMapRequest) entity;
            LongSparseArray<ContactInfo> map = amReq.getContactMap();

            if (map == null || map.size() == 0) {
                return;
            }

            boolean dataChanged = false;
            // Only uids already held are updated: a map with 10 and 11 while entries hold just 10
            // sets 10's detail and marks a change; 11 is ignored.
            for (int i = 0; i < map.size(); i++) {
                long uid = map.keyAt(i);
                if (entries.get(uid) != null) {
                    entries.get(uid).setDetail(map.get(uid));
                    dataChanged = true;
                }
            }

            // Until some listener has asked for details no detail notification goes out, even
            // though the TagRequest branch still requests them.
            if (dataChanged && fetchStarted.get()) {
                notifyActiveEntries(amReq.getResultCode(), amReq.getResultMsg());
            }
        }
    }


    /**
     * Callbacks arrive on the thread that delivers acks or on the ListenerNotifier thread, in both
     * cases while the DataCache lock is held; showAllEntries is asked once per contact and decides
     * whether contacts with status 2 are included.
     */
    public interface CacheListener {

        boolean showAllEntries();

        void onEntriesChanged(LongSparseArray<Contact> entries);

        void onGroupChanged(Group group);
    }
}
