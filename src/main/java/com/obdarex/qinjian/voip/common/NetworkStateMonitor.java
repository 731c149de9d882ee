/*
 * Shares one connectivity broadcast receiver among its listeners. addListener registers the
 * receiver on the application when the first listener arrives. removeListener unregisters it when
 * the last one leaves. On each broadcast it reads the active network and passes the connected flag
 * and the NetworkInfo to every listener.
 */
package com.obdarex.qinjian.voip.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdarex.qinjian.QinJianApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the device's network connects or drops, from the connectivity
 * broadcast, which it listens to while it has listeners.
 */
public class NetworkStateMonitor {
    private static NetworkStateMonitor instance;
    /**
     * Copy-on-write, so listeners can be added or removed while onReceive loops over them.
     */
    private final List<OnNetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;

    public static synchronized NetworkStateMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkStateMonitor();
        }
        return instance;
    }

    public synchronized void addListener(OnNetworkChangeListener listener) {
        // A listener added twice is kept once, so a single removeListener drops it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // With no active network this is null, and listeners get disconnected with a
                    // null reason.
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    boolean connected = info != null && info.isConnected();
                    for (OnNetworkChangeListener l : listeners) {
                        l.onNetworkChanged(connected, info);
                    }
                }
            };
            // Registered on the application context, so it is not tied to any screen.
            QinJianApplication.getInstance().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(OnNetworkChangeListener listener) {
        listeners.remove(listener);
        // The receiver stays while any listener remains, and the next addListener makes a new one.
        if (listeners.isEmpty() && receiver != null) {
            QinJianApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public interface OnNetworkChangeListener {
        void onNetworkChanged(boolean isConnected, Object reason);
    }
}
