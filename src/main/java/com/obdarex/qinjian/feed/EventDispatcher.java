/*
 * Keeps a process-wide set of listeners and calls each with an integer event code. Listeners are
 * held as weak keys, so one with no other strong reference can disappear without being removed;
 * reset empties the set and drops the instance so the next getInstance builds a new one.
 */
package com.obdarex.qinjian.feed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 事件注册管理
 */
public class EventDispatcher {

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public interface EventListener {
        void onEvent(int event);
    }

    public void dispatchEvent(int event) {
        notifyListeners(event);
    }

    public synchronized void addListener(EventListener listener) {
        if (listener != null) {
            listeners.put(listener, 0);
        }
    }

    public synchronized void reset() {
        if (listeners != null) {
            listeners.clear();
        }
        instance = null;
    }

    private synchronized void notifyListeners(int event) {
        // Iterates a copy so listeners added or collected during a callback cannot disturb the
        // loop.
        Set<EventListener> snapshot = new HashSet<>(listeners.keySet());
        for (EventListener listener : snapshot) {
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    private Map<EventListener, Integer> listeners = new WeakHashMap<>();
    private static EventDispatcher instance = null;
}
