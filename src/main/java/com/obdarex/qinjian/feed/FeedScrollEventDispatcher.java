package com.obdarex.qinjian.feed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The feed's own event hub (list scroll states to the video items), apart from EventDispatcher, so
 * that the feed's reset() leaves the other listeners in place.
 */
public class FeedScrollEventDispatcher {

    public interface EventListener {
        void onEvent(int event);
    }

    private static FeedScrollEventDispatcher instance;
    private Map<EventListener, Integer> listeners = new WeakHashMap<>();

    public static synchronized FeedScrollEventDispatcher getInstance() {
        if (instance == null) {
            instance = new FeedScrollEventDispatcher();
        }
        return instance;
    }

    public synchronized void addListener(EventListener listener) {
        if (listener != null) {
            listeners.put(listener, 0);
        }
    }

    public void dispatchEvent(int event) {
        Set<EventListener> snapshot;
        synchronized (this) {
            snapshot = new HashSet<>(listeners.keySet());
        }
        for (EventListener listener : snapshot) {
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    public synchronized void reset() {
        listeners.clear();
        instance = null;
    }
}
