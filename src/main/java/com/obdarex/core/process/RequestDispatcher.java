/*
 * Routes requests from the app to a fixed set of processors and routes responses back to
 * registered listeners and processors. Requests that arrive before login are buffered and replayed
 * once onLogin builds the processors, and after logout empties the list they are buffered again.
 * Responses come in through onAck and are delivered by a DispatchTask on one worker thread, while
 * outgoing packets go straight to the SocketClientManager. Most public methods synchronize on this
 * object, which DispatchTask also locks while it walks the processor list.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.util.SparseArray;

import com.obdarex.core.log.Logger;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.socket.SocketClientManager;
import com.obdarex.core.socket.message.Packet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestDispatcher implements SocketEventListener, AckListener {
    private static final String TAG = RequestDispatcher.class.getSimpleName();
    /**
     * Null until the first onLogin and empty after logout; dispatch treats both as not logged in.
     */
    List<BaseProcessCenter> handlers;
    /**
     * Listeners per event code. The WeakHashMap keys do not keep a listener alive, and the values
     * are always 0 here.
     */
    SparseArray<Map<AckListener, Integer>> listeners = new SparseArray<Map<AckListener, Integer>>();
    private Context context;
    private boolean connected;
    private boolean loggedIn;
    private long loginTime;

    /**
     * Requests received while no processor exists, kept in arrival order until the next onLogin.
     */
    private List<RequestParams> pendingRequests = new ArrayList<>(100);

    /**
     * One thread, so acks are delivered one at a time in the order onAck received them.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public RequestDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void onLogin() {
        // A uid of 0 or less, or a second call while logged in, does nothing.
        if (SessionManager.getInstance().getUid() > 0 && !loggedIn) {
            loggedIn = true;
            // This uid is what each processor later receives as its login user id.
            loginTime = SessionManager.getInstance().getUid();
            SocketClientManager.getInstance(context).startClient();
            // The processors must exist before the replay below, since the replay hands requests
            // straight to them instead of going through dispatch.
            initHandlers();

            if (pendingRequests.size() > 0) {
                if (handlers != null) {
                    for (RequestParams params : pendingRequests) {
                        for (BaseProcessCenter handler : handlers) {
                            if (handler.acceptsRequest(params)) {
                                handler.handleRequest(params);
                            }
                        }
                    }
                }
                // The buffer is cleared even when no processor accepted a request, so such
                // requests are dropped without the log line that dispatch writes.
                pendingRequests.clear();
            }
        }
    }

    public synchronized void connect() {
        Logger.d(TAG, "connect : " + connected);
        // Connecting needs a login and happens once until disconnect resets the flag.
        if (loggedIn && !connected) {
            connected = true;
            SocketClientManager.getInstance(context).connectSocket();
        }
    }

    public synchronized void disconnect() {
        Logger.d(TAG, "disconnect : " + connected);
        if (loggedIn && connected) {
            connected = false;
            SocketClientManager.getInstance(context).disconnectSocket();
            if (handlers != null && handlers.size() > 0) {
                for (BaseProcessCenter handler : handlers) {
                    // Each processor's onInit is called again after the socket closes.
                    handler.onInit();
                }
            }
        }
    }

    public synchronized void logout() {
        connected = false;
        loggedIn = false;
        loginTime = 0;
        // The flags are cleared first, so a later onLogin builds a fresh set of processors.
        SocketClientManager.getInstance(context).destroy();
        if (handlers != null) {
            for (BaseProcessCenter handler : handlers) {
                handler.close();
            }
            handlers.clear();
        }
    }

    /**
     * Register an AckListener instance to be notified when a specific
     * HTTP/TCP Ack arrives.
     *
     * @param code     the type of the request
     * @param listener listener to be registered
     */
    public void registerListener(int code, AckListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                Map<AckListener, Integer> counters = listeners.get(code);
                if (counters == null) {
                    counters = new WeakHashMap<AckListener, Integer>();
                    listeners.put(code, counters);
                }
                // Registering the same listener again keeps a single entry.
                counters.put(listener, 0);
            }
        }
    }

    /**
     * Unregister the specified listener
     */
    public void unregisterListener(int code, AckListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                Map<AckListener, Integer> counters = listeners.get(code);
                if (counters != null) {
                    // Unknown codes or listeners are ignored.
                    counters.remove(listener);
                }
            }
        }
    }


    public void onRequest(RequestParams request) {
        dispatch(request);
    }

    // The callers name the same two calls in several ways; each name below hands on to them.
    public void send(RequestParams request) {
        dispatch(request);
    }

    @Override
    public void onAck(ResponseEntity message) {
        if (message != null) {
            // The response is handled later on the worker thread, so this returns at once; a null
            // message is dropped.
            Runnable task = new DispatchTask(this, message);
            executor.execute(task);
        }
    }


    @Override
    public synchronized void onSocketEvent(Packet packet) {
        // Packets bypass the processors and go straight to the socket client.
        SocketClientManager.getInstance(context).sendMessage(packet);
    }

    @Override
    public synchronized void onProcessEvent(RequestParams event) {
        dispatch(event);
    }

    private synchronized void dispatch(RequestParams event) {
        if (event != null) {
            // Also true after logout, so requests are then kept for the next login.
            if (handlers == null || handlers.size() == 0) { // not logged-in
                this.pendingRequests.add(event);
            } else {
                boolean accepted = false;
                if (handlers != null) {
                    // Every processor that accepts the request gets it, in list order; a request
                    // no processor accepts is only logged.
                    for (BaseProcessCenter handler : handlers) {
                        if (handler.acceptsRequest(event)) {
                            accepted = true;
                            handler.handleRequest(event);
                        }
                    }
                }
                if (!accepted) {
                    Logger.d(TAG, "requestCome not processed : " + event);
                }
            }
        }
    }


    /**
     * Builds the thirteen processors, each with the login uid and this dispatcher as its callback.
     * Their order in the list is the order in which dispatch and DispatchTask offer them work.
     */
    private void initHandlers() {
        // Each call replaces the list, so processors from an earlier login are no longer reached.
        handlers = new ArrayList<BaseProcessCenter>(20);
        BaseProcessCenter userInfoProcessor = new UserInfoProcessor(context, loginTime, this);
        BaseProcessCenter groupProcess = new GroupProcess(context, loginTime, this);
        BaseProcessCenter msgProcessCenter = new MsgProcessCenter(context, loginTime, this);
        BaseProcessCenter uploadManager = new UploadManager(context, loginTime, this);
        BaseProcessCenter downloadProcessor = new DownloadProcessor(context, loginTime, this);
        BaseProcessCenter syncRequestHandler = new SyncRequestHandler(context, loginTime, this);
        BaseProcessCenter loginUserHandler = new LoginUserHandler(context, loginTime, this);
        BaseProcessCenter collectProcessCenter = new CollectProcessCenter(context, loginTime, this);
        BaseProcessCenter chatMessageManager = new ChatMessageManager(context, loginTime, this);
        BaseProcessCenter taskProcessor = new TaskProcessor(context, loginTime, this);
        BaseProcessCenter groupAlbumProcess = new GroupAlbumProcess(context, loginTime, this);
        BaseProcessCenter scheduleProcessCenter = new ScheduleProcessCenter(context, loginTime, this);
        BaseProcessCenter worldProcess = new WorldProcess(context, loginTime, this);
        userInfoProcessor.setProcessCallback(this);
        groupProcess.setProcessCallback(this);
        msgProcessCenter.setProcessCallback(this);
        uploadManager.setProcessCallback(this);
        downloadProcessor.setProcessCallback(this);
        syncRequestHandler.setProcessCallback(this);
        loginUserHandler.setProcessCallback(this);
        collectProcessCenter.setProcessCallback(this);
        chatMessageManager.setProcessCallback(this);
        taskProcessor.setProcessCallback(this);
        groupAlbumProcess.setProcessCallback(this);
        scheduleProcessCenter.setProcessCallback(this);
        worldProcess.setProcessCallback(this);
        handlers.add(userInfoProcessor);
        handlers.add(groupProcess);
        handlers.add(msgProcessCenter);
        handlers.add(uploadManager);
        handlers.add(downloadProcessor);
        handlers.add(syncRequestHandler);
        handlers.add(loginUserHandler);
        handlers.add(collectProcessCenter);
        handlers.add(chatMessageManager);
        handlers.add(taskProcessor);
        handlers.add(groupAlbumProcess);
        handlers.add(scheduleProcessCenter);
        handlers.add(worldProcess);

    }


}
