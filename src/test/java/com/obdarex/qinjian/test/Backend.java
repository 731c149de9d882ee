package com.obdarex.qinjian.test;

import com.obdarex.stubserver.StubServer;

import java.lang.reflect.Field;

/**
 * Test support: starts the back-end stand-in on 127.0.0.1, points the app at it through the
 * qinjian.cs.url setting, and clears the app's process-wide singletons, as a new process would
 * (Robolectric keeps static fields from one test to the next).
 */
public final class Backend {

    private static final String[] SINGLETONS = {
            "com.obdarex.core.AccountSession", "com.obdarex.core.config.PrefsStore",
            "com.obdarex.core.process.db.DatabaseManager", "com.obdarex.core.resource.ResourceManager",
            "com.obdarex.core.config2.ServerConfigManager", "com.obdarex.core.socket.SocketClientManager",
            "com.obdarex.core.login.SessionManager", "com.obdarex.core.upgrade.UpgradeManager2",
            "com.obdarex.core.upgrade.UpgradeManager", "com.obdarex.sdk.util.PropertyStore",
            "com.obdarex.sdk.http.HttpRequestManager", "com.obdarex.qinjian.feed.AlbumListManager",
            "com.obdarex.voip.sdk.logic.sip.service.EngineLoader", "com.obdarex.voip.sdk.api.WeaverService",
            "com.obdarex.qinjian.voip.CallManager", "com.obdarex.socket.receiver.NetworkMonitorReceiver#registered"};

    private Backend() {
    }

    public static StubServer start() throws Exception {
        resetSingletons();
        StubServer server = new StubServer().start();
        System.setProperty("qinjian.cs.url", server.baseUrl());
        return server;
    }

    public static void stop(StubServer server) throws Exception {
        if (server != null) server.stop();
        // Back to the build's default: a closed port on this machine, never the fixed hosts.
        System.setProperty("qinjian.cs.url", "http://127.0.0.1:9");
        resetSingletons();
    }

    /** As a restart of the process: every singleton is made again from what was stored. */
    public static void resetSingletons() throws Exception {
        // An earlier test's socket client would still reconnect to the next test's server, and its
        // Application would still take events from the process-wide bus.
        Field socket = Class.forName("com.obdarex.core.socket.SocketClientManager").getDeclaredField("instance");
        socket.setAccessible(true);
        Object client = socket.get(null);
        if (client != null) {
            try {
                client.getClass().getMethod("destroy").invoke(client);
            } catch (Exception alreadyDestroyed) {
                // destroy() throws when its receiver is gone already
            }
        }
        Field bus = Class.forName("com.obdarex.core.process.EventBusHolder").getDeclaredField("bus");
        bus.setAccessible(true);
        de.greenrobot.event.EventBus fresh = de.greenrobot.event.EventBus.builder().build();
        bus.set(null, fresh);
        // This test's Application registered itself on the bus in onCreate.
        Object app = org.robolectric.RuntimeEnvironment.getApplication();
        if (app instanceof com.obdarex.qinjian.QinJianApplication) {
            fresh.register(app);
        }
        for (String name : SINGLETONS) {
            String[] parts = (name + "#instance").split("#");
            Field f = Class.forName(parts[0]).getDeclaredField(parts[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }
}
