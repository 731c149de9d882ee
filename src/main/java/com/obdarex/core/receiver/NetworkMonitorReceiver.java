/*
 * Broadcasts connectivity changes to in-process listeners. The static register call creates one
 * receiver and registers it for the connectivity-change broadcast, and later calls do nothing
 * while the static flag stays set. On each broadcast, onReceive reads the active network from
 * ConnectivityManager, logs the state and passes the network type, or -1 when not connected, to
 * the listeners added through addListener. Listeners are held as weak keys in a map guarded by its
 * own monitor, so a listener with no other strong reference can drop out of the map.
 */
package com.obdarex.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdarex.core.log.Logger;

import java.util.Map;
import java.util.WeakHashMap;

public class NetworkMonitorReceiver extends BroadcastReceiver {
    public interface ConnectivityListener {

        /**
         * Listener method called whenever the connectivity changes.
         *
         * @param networkType The type of the active network, or -1 if not connected
         */
        void onNetworkChanged(int networkType);
    }

    private static final String TAG = NetworkMonitorReceiver.class.getSimpleName();

    /**
     * Set by the first register call so that later calls neither create a second receiver nor
     * register it again.
     */
    private static boolean registered = false;

    private static NetworkMonitorReceiver instance;
    /**
     * Only the keys, the listeners, are read; the Integer value is a fixed 0, so the map works as
     * a weakly keyed set.
     */
    private static Map<ConnectivityListener, Integer> listeners = new WeakHashMap<>();

    public static void register(Context context) {
        if (!registered) {
            instance = new NetworkMonitorReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(instance, intentFilter);
            registered = true;
        }
    }

    public static void addListener(ConnectivityListener listener) {
        synchronized(listeners) {
            listeners.put(listener, 0);
        }
    }

    /**
     * Callbacks run on the caller's thread while the listener lock is held, so another thread
     * calling addListener waits until the loop ends.
     */
    public void notifyListeners(int type) {
        synchronized(listeners) {
            if (listeners.size() > 0){
                for(ConnectivityListener listener : listeners.keySet()) {
                    if(listener != null) {
                        listener.onNetworkChanged(type);
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        
        //最好exception一下处理其他application中导致的问题,暂时未加
        boolean connected = activeNetwork != null && NetworkInfo.State.CONNECTED == activeNetwork.getState();

        if(connected) {
            Logger.i(TAG, "network connected!");
        } else {
            Logger.i(TAG, "network not connected!");
        }

        // For example, on Wi-Fi listeners receive ConnectivityManager.TYPE_WIFI, and with no
        // network they receive -1.
        if(connected) {
            notifyListeners(activeNetwork.getType());
        }else{
            notifyListeners(-1);
        }
    }
}
