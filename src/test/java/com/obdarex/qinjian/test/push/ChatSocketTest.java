/*
 * Opens a ServerSocket on a free loopback port and feeds ServerConfigManager a config answer
 * naming it as the chat server. Setting a session then makes the app connect. The test plays the
 * server through read() and write(): frames are a 7-bit length prefix, a type byte and a body,
 * AesCipher-encrypted except for acknowledgements. It checks login (type 1) and its answer (2),
 * ping and pong (3, 4), reconnecting after a close, and pushes (8) with their acknowledgement (0).
 * Events from the socket bus are queued for the test thread.
 */
package com.obdarex.qinjian.test.push;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.httpentity.ServerHttpResponseConfigCommonsEntity;
import com.obdarex.core.socket.SocketClientManager;
import com.obdarex.core.socket.message.EmptyPayload;
import com.obdarex.core.socket.message.MessageResponse;
import com.obdarex.core.socket.message.ResponsePacket;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.socket.AesCipher;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat socket against a server this test runs on 127.0.0.1, speaking the app's framing
 * (length prefix, type byte, AesCipher body): the session's login connects it, it keeps alive,
 * reconnects and turns pushes into events.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketTest {

    /** What the socket bus hands its listeners. */
    public static class Events {
        /**
         * Filled on whatever thread the bus delivers on and drained by the test with a timed poll,
         * hence a blocking queue.
         */
        final LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<>();

        /**
         * The bus picks the handler by parameter type: the ready signal after a login answer lands
         * here, pushed packets below.
         */
        public void onEvent(EmptyPayload ready) {
            got.add(ready);
        }

        public void onEvent(ResponsePacket pushed) {
            got.add(pushed);
        }
    }

    private ServerSocket server;
    private Socket conn;
    private DataInputStream in;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons();
        System.setProperty("qinjian.cs.url", "http://127.0.0.1:1");
        // Port 0 picks a free port, bound to loopback with a backlog of 5. The 10 s accept timeout
        // makes a missing connection fail the test instead of hanging it.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        // the cs answer names this server as the chat socket
        ServerHttpResponseConfigCommonsEntity answer =
                new ServerHttpResponseConfigCommonsEntity(HttpRequestCode.HTTPREQUESTCODE_CONFIG_COMMONS.ordinal());
        // chatServerPort is sent as a JSON string holding the chosen port.
        answer.parseHttpEntity(ResponseBody.create(MediaType.parse("application/json"),
                "{\"c\":0,\"d\":{\"apiServerUrl\":\"http://127.0.0.1:1\",\"chatServerUrl\":\"127.0.0.1\",\"chatServerPort\":\""
                        + server.getLocalPort() + "\"}}"));
        // The answer goes straight to onSuccess, as if the config request had returned it.
        ServerConfigManager.getInstance().onSuccess(answer);
        SocketClientManager.getInstance(RuntimeEnvironment.getApplication()).getEventBus().register(events);
    }

    @After
    public void tearDown() throws Exception {
        SessionManager.getInstance().logout();
        server.close();
        System.setProperty("qinjian.cs.url", "http://127.0.0.1:9");
        Backend.resetSingletons();
    }

    private void logIn() throws Exception {
        SessionManager.Session session = new SessionManager.Session();
        session.userId = 7;
        session.token = "tok-7";
        session.deviceId = "dev-7";
        // Setting the session is what makes the client connect; accept() then waits up to 10 s.
        SessionManager.getInstance().setSession(session);
        accept();
    }

    private void accept() throws IOException {
        conn = server.accept();
        // Every read on the connection times out after 10 s unless a test lowers it.
        conn.setSoTimeout(10000);
        in = new DataInputStream(conn.getInputStream());
    }

    @Test
    public void loginGoesOutAndTheAnswerIsDecoded() throws Exception {
        logIn();
        // The login body decrypts to JSON carrying the session's token and device id.
        byte[] login = read(1);
        JSONObject body = new JSONObject(new String(login, StandardCharsets.UTF_8));
        assertEquals("tok-7", body.getString("token"));
        assertEquals("dev-7", body.getString("devid"));

        // A login answer with stat 0 and a 30 s keep_alive; the app's ready event must follow.
        write(2, "{\"stat\":0,\"keep_alive\":30}".getBytes(StandardCharsets.UTF_8), true);
        assertTrue(events.got.poll(10, TimeUnit.SECONDS) instanceof EmptyPayload);
    }

    @Test
    public void pingsAtTheServersIntervalAndReconnectsWhenClosed() throws Exception {
        logIn();
        read(1);
        write(2, "{\"stat\":0,\"keep_alive\":30}".getBytes(StandardCharsets.UTF_8), true);
        events.got.poll(10, TimeUnit.SECONDS);

        // A 300 ms read timeout lets each round give up quickly when no ping has come.
        conn.setSoTimeout(300);
        byte[] ping = null;
        for (int i = 0; i < 20 && ping == null; i++) {
            // Each of up to 20 rounds moves the shadow clock 31 s, past the 30 s interval, then
            // briefly waits for a type 3 frame; a timeout just starts the next round.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
            try {
                ping = read(3);
            } catch (SocketTimeoutException e) {
                // not yet
            }
        }
        assertEquals(0, ping.length);
        // The pong is an empty, unencrypted type 4 frame.
        write(4, new byte[0], false);

        // After the server side closes, the client must connect again and send a fresh login with
        // the same token.
        conn.close();
        accept();
        assertEquals("tok-7", new JSONObject(new String(read(1), StandardCharsets.UTF_8)).getString("token"));
    }

    @Test
    public void pushedPacketBecomesTheEventItsListenersGet() throws Exception {
        logIn();
        read(1);
        write(2, "{\"stat\":0}".getBytes(StandardCharsets.UTF_8), true);
        events.got.poll(10, TimeUnit.SECONDS);

        byte[] json = "{\"t\":2,\"uid\":7,\"d\":{\"msg\":{\"type\":1,\"to_type\":1,\"to_id\":5,\"gid\":5,\"source\":9,\"content\":\"你好\"}}}"
                .getBytes(StandardCharsets.UTF_8);
        // The push body is two leading bytes followed by the JSON; the test expects the first
        // byte, 42, back in the acknowledgement.
        byte[] push = new byte[json.length + 2];
        push[0] = 42;
        push[1] = 1;
        System.arraycopy(json, 0, push, 2, json.length);
        // The whole body is encrypted, leading bytes included.
        write(8, push, true);

        Object event = events.got.poll(10, TimeUnit.SECONDS);
        assertTrue(event instanceof MessageResponse);
        assertEquals(2, ((MessageResponse) event).getType());
        assertEquals("你好", ((MessageResponse) event).getMessage().getMsgContent());
        assertEquals(9, ((MessageResponse) event).getMessage().getCreatorUid());
        // the push is reported back with its first byte
        assertEquals(42, read(0)[0]);
        // so is one whose first byte is 0x80 or above, and its message comes through
        push[0] = (byte) 0xC8;
        // 0xC8 is negative as a Java byte; the acknowledgement must still carry it through
        // unchanged.
        write(8, push, true);
        assertTrue(events.got.poll(10, TimeUnit.SECONDS) instanceof MessageResponse);
        assertEquals((byte) 0xC8, read(0)[0]);
    }

    /** Reads frames until one of the given type; data packets on the way are acknowledged. */
    private byte[] read(int wanted) throws IOException {
        // Frames of other types are read and dropped until the wanted type arrives, except type 8,
        // which is acknowledged on the way.
        while (true) {
            int length = 0;
            int multiplier = 1;
            int b;
            // The length comes lowest 7 bits first, with the high bit meaning another byte
            // follows: bytes 200 then 1 give 72 + 1×128 = 200. It counts the type byte plus the
            // body.
            do {
                b = in.readUnsignedByte();
                length += (b & 0x7F) * multiplier;
                multiplier *= 128;
            } while ((b & 0x80) != 0);
            byte[] frame = new byte[length];
            in.readFully(frame);
            int type = frame[0];
            // Type 1 frames carry one extra byte after the type, so their body starts at offset 2;
            // all others start at 1.
            byte[] body = Arrays.copyOfRange(frame, type == 1 ? 2 : 1, length);
            // Type 0 acknowledgements and empty bodies stay as they are; everything else is
            // decrypted.
            if (type != 0 && body.length > 0) {
                body = AesCipher.getInstance().decrypt(body);
            }
            if (type == wanted) {
                return body;
            }
            if (type == 8) {
                // The acknowledgement repeats the first byte of the decrypted body, unencrypted.
                write(0, new byte[]{body[0]}, false);
            }
        }
    }

    private void write(int type, byte[] body, boolean encrypt) throws IOException {
        if (encrypt) {
            body = AesCipher.getInstance().encrypt(body);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // Encodes the body length plus the type byte, lowest 7 bits first: 200 becomes 0xC8 (72
        // with the high bit set) followed by 0x01.
        int size = body.length + 1;
        do {
            int b = size % 128;
            size /= 128;
            frame.write(size > 0 ? b | 0x80 : b);
        } while (size > 0);
        frame.write(type);
        frame.write(body);
        conn.getOutputStream().write(frame.toByteArray());
        conn.getOutputStream().flush();
    }
}
