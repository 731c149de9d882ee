package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.SparseArrayResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Unread counts of the user's groups: refresh() asks the processor for them (request 61453), and
 * each answer goes to the weakly held listeners as three maps keyed by group id.
 */
public class AlbumCountManager implements AckListener {

    public interface CountsListener {
        void onCountsChanged(LongSparseArray<Long> feeds, LongSparseArray<Long> joins, LongSparseArray<Long> members);
    }

    private static final int CODE_UNREAD = 61453;

    private final Map<CountsListener, Integer> listeners = new WeakHashMap<>();
    private SparseArrayResponse latest;

    AlbumCountManager() {
        SessionManager.getInstance().getProcessor().registerListener(CODE_UNREAD, this);
    }

    public void refresh() {
        SessionManager.getInstance().getProcessor().send(new RequestParams(CODE_UNREAD));
    }

    /** A new listener hears the last counts at once. */
    public synchronized void addListener(CountsListener listener) {
        if (listener != null) {
            listeners.put(listener, 0);
            if (latest != null) {
                listener.onCountsChanged(latest.getFirst(), latest.getSecond(), latest.getThird());
            }
        }
    }

    public synchronized void removeListener(CountsListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAck(ResponseEntity response) {
        if (!(response instanceof SparseArrayResponse) || response.getResultCode() != 0) {
            return;
        }
        Set<CountsListener> copy;
        synchronized (this) {
            latest = (SparseArrayResponse) response;
            copy = new HashSet<>(listeners.keySet());
        }
        for (CountsListener listener : copy) {
            if (listener != null) {
                listener.onCountsChanged(latest.getFirst(), latest.getSecond(), latest.getThird());
            }
        }
    }
}
