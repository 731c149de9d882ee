package com.obdarex.qinjian.test;

import com.obdarex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * A test class whose Application's start must find the back-end stand-in extends this: Robolectric
 * runs @BeforeClass before it creates the Application, whose start asks the config host, so the
 * setting points at the stand-in by then; the stand-in stops after the class.
 */
public abstract class ServerAtStart {
    public static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop(server);
    }
}
