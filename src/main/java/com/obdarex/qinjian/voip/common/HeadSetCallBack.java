/*
 * Lazily creates one shared object that, on creation, registers a receiver for wired headset plug
 * broadcasts on the application context. Each plug or unplug event is passed first to the SIP
 * layer, then to every registered listener.
 */
package com.obdarex.qinjian.voip.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.voip.sdk.logic.sip.SipLogicApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 有线耳机插拔监听
 */
public class HeadSetCallBack {
    private static HeadSetCallBack instance;

    private List<HeadsetListener> listeners = new ArrayList<>();
    private final Context context;
     private HeadsetPlugReceiver plugReceiver = null;

    private HeadSetCallBack(Context context) {
        this.context = context;
        registerPlugReceiver(context);
    }

    /**
     * The first call builds the instance and registers the broadcast receiver; later calls reuse
     * it.
     */
    public static HeadSetCallBack getInstance() {
        if (null == instance) {
            instance = new HeadSetCallBack(QinJianApplication.getInstance());
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so a caller that adds itself repeatedly is still notified once per
     * event.
     */
    public void addListener(HeadsetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    public void removeListener(HeadsetListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }




    private void registerPlugReceiver(Context context) {
        plugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        context.registerReceiver(plugReceiver, filter);
    }

    /**
     * The SIP layer is told before the listeners, which are called in the order they were added.
     */
    private void notifyEarphoneState(Boolean isPlugged) {
        SipLogicApi.setEarphoneConnected(null, isPlugged);
        if (null != listeners && listeners.size() > 0) {
            for (HeadsetListener listener : listeners) {
                listener.onEarphoneStateChanged(isPlugged);
            }
        }
    }

     public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // State 0 means unplugged and 1 means plugged; a missing extra or any other value
            // sends no notification.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    notifyEarphoneState(false);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    notifyEarphoneState(true);
                }
            }
        }
    }


    public interface HeadsetListener {
        void onEarphoneStateChanged(Boolean isPlugged);
     }
}
