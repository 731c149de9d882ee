/*
 * Plain stand-in for the app's back end: the chat socket. Same framing as the app's
 * PacketEncoder/SocketDecoder (7-bit length prefix, type byte, AES body through the app's own
 * AesCipher): login with the session token, ping, ACK of data packets, and pushes of stored chat
 * messages to the other members.
 */
package com.obdarex.stubserver;

import com.obdarex.socket.AesCipher;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import static com.obdarex.stubserver.Store.obj;

/** Accepts the app's socket connections, one thread each. */
class ChatSocket {

    /** Push packet kinds ("t" of the pushed JSON, as SocketMessageParser reads them). */
    static final int PUSH_MESSAGE = 2;
    static final int PUSH_SEND_RESULT = 4;
    static final int PUSH_NOTIFICATION = 25;

    private final StubServer server;
    private final ServerSocket listener;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private volatile boolean open = true;

    ChatSocket(StubServer server, InetAddress addr, int port) throws IOException {
        this.server = server;
        this.listener = new ServerSocket(port, 50, addr);
        Thread t = new Thread(this::acceptLoop, "stub-chat-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    void close() {
        open = false;
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    private void acceptLoop() {
        while (open) {
            try {
                Socket s = listener.accept();
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(c, "stub-chat-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (open) server.log("socket accept: " + e);
            }
        }
    }

    /** Pushes a packet envelope {t, c, m, uid, d} to every logged-in connection of the user. */
    void push(long uid, int type, JSONObject d) {
        push(uid, type, 0, d);
    }

    void push(long uid, int type, int code, JSONObject d) {
        JSONObject env = obj("t", type, "c", code, "m", code == 0 ? "" : "不是群成员", "rid", 0, "uid", uid, "d", d);
        for (Conn c : conns) {
            if (c.uid == uid) c.push(env.toString());
        }
    }

    void notifyUser(long uid, JSONObject notice) {
        push(uid, PUSH_NOTIFICATION, obj("msg", notice));
    }

    /** Tells the connections logged in with a token that is no longer valid (reason 1) and closes them. */
    void dropToken(String token) {
        for (Conn c : conns) {
            if (token.equals(c.token)) {
                try {
                    c.send(5, obj("reason", 1, "msg", "token invalid").toString().getBytes(StandardCharsets.UTF_8), true);
                } catch (IOException ignored) {
                }
                c.close();
            }
        }
    }

    private class Conn implements Runnable {
        final Socket socket;
        OutputStream out;
        volatile long uid;
        volatile String token;
        int pushId;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                while (open) {
                    int length = readLength(in);
                    byte[] frame = readFully(in, length);
                    int type = frame[0];
                    int skip = type == 1 ? 2 : 1;
                    byte[] body = java.util.Arrays.copyOfRange(frame, Math.min(skip, frame.length), frame.length);
                    if (type != 0 && body.length > 0) body = AesCipher.getInstance().decrypt(body);
                    onFrame(type, body == null ? new byte[0] : body);
                }
            } catch (EOFException e) {
                // client closed
            } catch (IOException e) {
                if (open) server.log("socket: " + e);
            } finally {
                close();
            }
        }

        private void onFrame(int type, byte[] body) throws IOException {
            if (type == 1) {
                JSONObject login = json(new String(body, StandardCharsets.UTF_8));
                long id;
                synchronized (server.store) {
                    id = server.store.uidOfToken(login.optString("token"));
                }
                if (id == 0) {
                    send(2, obj("stat", 1, "statmsg", "token invalid").toString().getBytes(StandardCharsets.UTF_8), true);
                    return;
                }
                uid = id;
                token = login.optString("token");
                server.log("socket login uid " + id);
                send(2, obj("stat", 0, "statmsg", "ok", "keep_alive", 60, "user_id", id).toString().getBytes(StandardCharsets.UTF_8), true);
            } else if (type == 3) {
                send(4, new byte[0], false);
            } else if (type == 8 && uid != 0 && body.length >= 2) {
                send(0, new byte[]{body[0]}, false);
                onData(new String(body, 2, body.length - 2, StandardCharsets.UTF_8));
            }
            // type 0 is the client's report of a push it received; nothing to answer
        }

        /** A sent Packet ({t, v, rid, uid, d}); t 1 is a chat message. */
        private void onData(String text) {
            JSONObject packet = json(text);
            JSONObject d = packet.optJSONObject("d");
            if (packet.optInt("t") != 1 || d == null) {
                server.log("socket packet not handled: " + text);
                return;
            }
            JSONObject msg;
            List<Long> to;
            synchronized (server.store) {
                Api api = server.api;
                if (d.optInt("to_type") == 1) {
                    long gid = d.optLong("gid") != 0 ? d.optLong("gid") : d.optLong("to_id");
                    if (server.store.member(gid, uid) == null) {
                        ChatSocket.this.push(uid, PUSH_SEND_RESULT, Api.FORBIDDEN, obj("ci", d.optLong("ci"), "msg_seq", 0, "time", Store.now()));
                        return;
                    }
                }
                msg = api.storeMessage(uid, d);
                to = new ArrayList<>(api.recipients(msg));
            }
            JSONObject result = obj("ci", msg.optLong("ci"), "msg_seq", msg.optLong("msg_seq"), "time", msg.optLong("insert_time"),
                    "btype", msg.optInt("btype"), "img_url", msg.optString("imgurl", null), "soundurl", msg.optString("soundurl", null));
            JSONObject env = obj("t", PUSH_SEND_RESULT, "c", 0, "m", "", "rid", packet.optInt("rid"), "uid", uid, "d", result);
            push(env.toString());
            JSONObject forOthers = Store.copy(msg);
            forOthers.remove("ci"); // the sender's local number; receivers number it themselves
            for (Long other : to) {
                if (other != uid) ChatSocket.this.push(other, PUSH_MESSAGE, obj("msg", forOthers));
            }
        }

        void push(String payload) {
            byte[] text = payload.getBytes(StandardCharsets.UTF_8);
            byte[] body = new byte[text.length + 2];
            synchronized (this) {
                pushId = pushId % 127 + 1;
                body[0] = (byte) pushId;
            }
            body[1] = 1;
            System.arraycopy(text, 0, body, 2, text.length);
            try {
                send(8, body, true);
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(int type, byte[] body, boolean encrypt) throws IOException {
            if (encrypt && body.length > 0) body = AesCipher.getInstance().encrypt(body);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            int size = body.length + 1;
            do {
                int b = size % 128;
                size /= 128;
                frame.write(size > 0 ? b | 0x80 : b);
            } while (size > 0);
            frame.write(type);
            frame.write(body);
            out.write(frame.toByteArray());
            out.flush();
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static int readLength(InputStream in) throws IOException {
        int length = 0;
        int multiplier = 1;
        while (true) {
            int b = in.read();
            if (b < 0) throw new EOFException();
            length += (b & 0x7F) * multiplier;
            if ((b & 0x80) == 0) return length;
            multiplier *= 128;
        }
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) throw new EOFException();
            off += r;
        }
        return buf;
    }
}
