/*
 * Runs a loopback HTTP server as the app's API back end and points the chat server config at a
 * port with no listener. It logs in user 7 and saves two groups, one muted. Each test broadcasts
 * the push SDK's message action with JSON content to the app's own package. It then waits for
 * NotificationManager's shadow to hold a notification, and the first test also waits for the
 * message-pull request to reach the server.
 */
package com.obdarex.qinjian.test.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.httpentity.ServerHttpResponseConfigCommonsEntity;
import com.obdarex.qinjian.test.Backend;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Xinge push delivered by broadcast: the chat's notification shows (not for a muted group), and
 * the msgpush broadcast makes the app pull new messages from its back end (a server this test runs
 * on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Answers every path with code 0 and an empty data object, recording each path in requests.
     */
    private HttpServer api;
    /**
     * Filled on the server's handler thread and drained by the test thread, hence a blocking
     * queue.
     */
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        System.setProperty("qinjian.cs.url", "http://127.0.0.1:1");
        // Port 0 picks a free loopback port; 5 is the backlog.
        api = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 5);
        api.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                requests.add(ex.getRequestURI().getPath());
                byte[] answer = "{\"c\":0,\"d\":{}}".getBytes(StandardCharsets.UTF_8);
                // The length is known up front, so it goes in the headers and the whole body is
                // written before close.
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        api.start();
        // Binding and closing at once yields a port with no listener, which the config then names
        // as the chat server port.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        ServerHttpResponseConfigCommonsEntity answer =
                new ServerHttpResponseConfigCommonsEntity(HttpRequestCode.HTTPREQUESTCODE_CONFIG_COMMONS.ordinal());
        answer.parseHttpEntity(ResponseBody.create(MediaType.parse("application/json"),
                "{\"c\":0,\"d\":{\"apiServerUrl\":\"http://127.0.0.1:" + api.getAddress().getPort()
                        + "\",\"chatServerUrl\":\"127.0.0.1\",\"chatServerPort\":\"" + closed.getLocalPort() + "\"}}"));
        // The answer goes straight to onSuccess rather than being fetched.
        ServerConfigManager.getInstance().onSuccess(answer);

        SessionManager.Session session = new SessionManager.Session();
        session.userId = 7;
        session.token = "tok-7";
        session.deviceId = "dev-7";
        // userId 7 also selects the database that saveGroup writes to.
        SessionManager.getInstance().setSession(session);
        // Group 5 allows notifications; group 6 has noDisturb set to 1.
        saveGroup(5, "家", 0);
        saveGroup(6, "静音群", 1);
    }

    @After
    public void tearDown() throws Exception {
        SessionManager.getInstance().logout();
        api.stop(0);
        System.clearProperty("qinjian.cs.url");
        Backend.resetSingletons();
    }

    private void saveGroup(long gid, String name, int noDisturb) {
        Group group = new Group();
        group.setGroupId(gid);
        group.setName(name);
        group.setNoDisturb(noDisturb);
        // Stores the group in user 7's group store; the first test expects this name as the
        // notification title.
        DatabaseManager.getInstance(app, 7).getGroupStore().updateGroup(group);
    }

    private void push(String content) {
        // setPackage limits the broadcast to this app's receivers; the content extra is the push's
        // JSON.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("content", content));
        // Idling the main looper delivers the broadcast before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification awaitNotification() throws Exception {
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The helper's one worker thread shows it; on a slow machine its first run takes a while.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once at least one notification has been posted.
                return shadowOf(nm).getAllNotifications().size() > 0;
            }
        });
        // Returns the first notification; both tests expect exactly one.
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void pushedChatMessageShowsItsNotificationAndPullsNewMessages() throws Exception {
        // Type 1 with groupId 5 is a message for the unmuted group.
        push("{\"type\":1,\"groupId\":5,\"uid\":9,\"content\":\"晚饭好了\"}");

        Notification shown = awaitNotification();
        assertNotNull(shown);
        // The title is the saved group's name and the text is the push's content.
        assertEquals("家", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("晚饭好了", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(String.valueOf(shown.sound).endsWith("/2131099649"));

        String path;
        // Paths of other requests are skipped. poll returns null after 10 s without a request,
        // which ends the loop and fails the assertion below.
        do {
            path = requests.poll(10, TimeUnit.SECONDS);
        } while (path != null && !path.equals("/msg/v2/get"));
        assertEquals("/msg/v2/get", path);
    }

    @Test
    public void mutedGroupShowsNoNotification() throws Exception {
        // Group 6 is muted, so this type 1 push must not show.
        push("{\"type\":1,\"groupId\":6,\"uid\":9,\"content\":\"嘘\"}");
        // the helper shows notifications in order: once this one is up, the muted one was passed over
        push("{\"type\":3,\"groupId\":6,\"uid\":9,\"content\":\"单聊\"}");

        Notification shown = awaitNotification();
        assertNotNull(shown);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: the muted push added none.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The one shown is the type 3 push, even though both pushes name group 6.
        assertEquals("单聊", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
