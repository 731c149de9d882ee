/*
 * Single shared entry point between app code and EngineLoader. Call snapshots from the engine
 * callback arrive in onCallStateChanged and fan out to every listener registered at that moment.
 * Requests go through dispatchRequest, which maps the request type to an EngineLoader call, stores
 * the int result on the request and then calls its listener on the caller's thread.
 */
package com.obdarex.voip.sdk.api;

import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.voip.sdk.model.WeaverRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's door to the call engine: carries out requests and tells the registered listeners of
 * each call state. Listeners are held weakly, so a screen that goes away drops out by itself.
 */
public class WeaverService {
    /**
     * Created on first getInstance; the synchronized getter keeps two threads from making two.
     */
    private static WeaverService instance;
    /**
     * Adding the same listener twice keeps one entry, and a listener with no other reference may
     * disappear at garbage collection before anyone unregisters it.
     */
    private final Set<WeaverCallStateListener> callStateListeners =
            Collections.newSetFromMap(new WeakHashMap<WeaverCallStateListener, Boolean>());

    public static synchronized WeaverService getInstance() {
        if (instance == null) {
            instance = new WeaverService();
        }
        return instance;
    }

    public synchronized void registerCallStateListener(WeaverCallStateListener listener) {
        callStateListeners.add(listener);
    }

    public synchronized void unregisterCallStateListener(WeaverCallStateListener listener) {
        callStateListeners.remove(listener);
    }

    public void onCallStateChanged(CallInfo callInfo) {
        List<WeaverCallStateListener> listeners;
        // Copying under the lock and calling outside it lets a listener unregister itself during
        // the callback without a ConcurrentModificationException, and keeps a slow listener from
        // blocking register calls.
        synchronized (this) {
            listeners = new ArrayList<>(callStateListeners);
        }
        for (WeaverCallStateListener listener : listeners) {
            listener.onCallStateChanged(callInfo);
        }
    }

    /** Carries out the request on the engine and tells its listener, if any, the result. */
    public void dispatchRequest(WeaverRequest request) {
        EngineLoader loader = EngineLoader.getInstance();
        int result;
        switch (request.getType()) {
            case WeaverRequest.TYPE_ANSWER_CALL:
                result = loader.answerCall(request.getFlag());
                break;
            case WeaverRequest.TYPE_HANDFREE:
                result = loader.setHandsFree(request.getFlag());
                break;
            case WeaverRequest.TYPE_EARPHONE:
                result = loader.setEarphoneConnected(request.getFlag());
                break;
            case WeaverRequest.TYPE_UPDATE_CONFIGURATION:
                result = loader.updateConfiguration();
                break;
            case WeaverRequest.TYPE_CALL_REQUEST:
                // values: caller and callee; 0 when the engine's current call joins them
                EngineSdkCallInformation call = loader.getCurrentCallInfo();
                // Example: with the current call local "12" and remote "34", values {12, 34} or
                // {34, 12} give 0; {99, 34} gives 0 only if local is null; anything else stays -1.
                long[] ids = request.getValues();
                result = -1;
                if (call != null && ids.length == 2) {
                    String local = call.getCallConfiguration().getLocalAccountId();
                    String remote = call.getCallConfiguration().getRemoteAccountId();
                    String from = String.valueOf(ids[0]);
                    String to = String.valueOf(ids[1]);
                    if ((from.equals(local) && to.equals(remote)) || (to.equals(local) && from.equals(remote))
                            || (local == null && to.equals(remote))) {
                        result = 0;
                    }
                }
                break;
            default:
                result = -1;
                break;
        }
        // The result is stored before the listener runs, so onRequestFinshed can read it from the
        // request.
        request.setResult(result);
        if (request.getListener() != null) {
            request.getListener().onRequestFinshed(request);
        }
    }
}
