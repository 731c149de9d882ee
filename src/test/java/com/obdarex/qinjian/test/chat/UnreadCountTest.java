package com.obdarex.qinjian.test.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.LogoSloganActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.socket.packet.DataPacket;
import com.obdarex.socket.packet.LoginPacket;
import com.obdarex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Private messages to a user whose main screen is open (the session restored at a restart) each
 * count once on the Me tab's badge, also when the server stores them in the same millisecond, and
 * are filed under the sender's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreadCountTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();
    private StubServer server;

    @Before
    public void setUp() {
        server = backend.server;
    }

    /**
     * The other member, on a connection of its own to the stand-in's socket, framed by the app's
     * packets; the connection stays open for the stand-in's answers.
     */
    static Socket sendAs(StubServer server, String token, long to, String... texts) throws Exception {
        Socket socket = new Socket("127.0.0.1", server.socketPort());
        socket.setSoTimeout(10000);
        OutputStream out = socket.getOutputStream();
        LoginPacket login = new LoginPacket();
        login.setToken(token);
        out.write(login.encode());
        // the login's answer
        socket.getInputStream().read();
        for (String text : texts) {
            DataPacket packet = new DataPacket();
            packet.setCode(1);
            JSONObject d = new JSONObject().put("type", 1).put("to_type", 2).put("to_id", to).put("gid", 0).put("content", text);
            packet.setPayload(new JSONObject().put("t", 1).put("d", d).toString());
            out.write(packet.encode());
        }
        out.flush();
        return socket;
    }

    @Test
    public void eachMessageCountsOnce() throws Exception {
        JSONObject other = ChatMessageTest.joinByHttp(server, "13800019002");
        final long me = Backend.logIn(server, "13800019001").userId;
        PrefsStore.getInstance().put("key_show_guidepage", Integer.valueOf(1));
        Backend.resetSingletons();
        LogoSloganActivity launcher = Robolectric.buildActivity(LogoSloganActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class, next).setup().get();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return server.log().contains("socket login uid " + me);
            }
        });

        // sent at once, so that several are stored in the same millisecond
        String[] texts = new String[10];
        for (int i = 0; i < texts.length; i++) texts[i] = "第" + (i + 1) + "条";
        Socket sender = sendAs(server, other.getString("token"), me, texts);
        final TextView badge = (TextView) main.findViewById(R.id.main_tab_me_badge);
        final DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), me);
        // all ten are in once the tenth is stored and counted; the badge then shows the count
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                List<ChatConversation> counted = db.getConversationDao().queryAll();
                if (counted.size() != 1) return false;
                ChatConversation c = counted.get(0);
                JyMessage last = db.getMsgDao().findMessageByIds(c.getToType(), c.getToId(), c.getGroupId());
                return "第10条".equals(last.getMsgContent()) && c.getCount() == (long) last.getMsgSeqServer()
                        && badge.getText().toString().equals(String.valueOf(c.getUnreadCount()));
            }
        });
        assertEquals("10", badge.getText().toString());
        assertEquals(other.getLong("userId"), db.getConversationDao().queryAll().get(0).getToId());
        sender.close();
    }
}
