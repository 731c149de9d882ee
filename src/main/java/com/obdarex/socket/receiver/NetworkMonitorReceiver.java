/*
 * Listens for system connectivity broadcasts and passes each one to registered listeners as a
 * network type, or -1 when no network is connected. Static register and unregister keep one
 * receiver at a time, tracked by a shared flag. Listeners live in a static map shared by all
 * callers and locked for every add, remove and notify.
 */
package com.obdarex.socket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdarex.socket.log.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class NetworkMonitorReceiver extends BroadcastReceiver {
	
	private static final String TAG = NetworkMonitorReceiver.class.getSimpleName();
	private static NetworkMonitorReceiver instance;
	
	private static boolean registered;
	/**
	 * Weak keys let a listener held nowhere else drop out without removeListener; the Integer
	 * value is never read.
	 */
	private static Map<NetworkListener, Integer> listeners = new WeakHashMap<>();

	/**
	 * A second call before unregister does nothing, so only one receiver is registered at once.
	 */
	public static void register(Context context) {
		if (!registered) {
			instance = new NetworkMonitorReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(instance, filter);
			registered = true;
		}
	}

	public static void unregister(Context context) {
		if (registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.unregisterReceiver(instance);
			// Clearing the flag lets a later register create and register a fresh receiver.
			instance = null;
			registered = false;
		}
	}

    public static void addListener(NetworkListener listener) {
        synchronized (listeners) {
        	listeners.put(listener, 0);
        }
    }
    
    public static void removeListener(NetworkListener listener) {
        synchronized (listeners) {
        	listeners.remove(listener);
        }
    }

    /**
     * Listeners run while the map lock is held, on the thread that called this method.
     */
    public void notifyListeners(int type) {
        synchronized (listeners) {
            if (listeners.size() > 0) {
            	Iterator<NetworkListener> ir = listeners.keySet().iterator();
            	while (ir.hasNext()) {
            		NetworkListener listener = ir.next();
            		if (listener != null) {
            			listener.onNetworkChanged(type);
            		}
            	}
            }
        }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        boolean isNetworkAvailable;
        // The network counts as available only when an active network exists and is CONNECTED;
        // connecting or disconnected states report -1.
        if (null != netinfo && NetworkInfo.State.CONNECTED == netinfo.getState()) {
        	isNetworkAvailable = true;
        } else {
        	isNetworkAvailable = false;
        }

        if (isNetworkAvailable) {
        	Logger.verbose("network connected!");
        } else {
        	Logger.verbose("network not connected!");
        }

        if (isNetworkAvailable) {
        	notifyListeners(netinfo.getType());
        } else {
        	notifyListeners(-1);
        }
	}
	
	/**
	 * Implemented by code that wants connectivity changes; a type of -1 means no connected
	 * network.
	 */
	public interface NetworkListener {
		
		void onNetworkChanged(int type);
		
	}

}
