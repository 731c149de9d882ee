package com.obdarex.qinjian.test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.ServerAtStart;
import com.obdarex.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Chat against the back-end stand-in and its socket, through the chat screen: a text typed and
 * sent goes out, is stored with the server's number, reaches the other end and shows in the list;
 * a voice clip goes out with its sound uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest extends ServerAtStart {
    @Before
    public void awaitConfig() throws Exception {
        Backend.awaitConfig(server);
    }

    @After
    public void logOut() throws Exception {
        // Closes the chat socket, so nothing of this test reaches the next one.
        SessionManager.getInstance().logout();
        // The player singleton holds receivers of this test's Application, as a process would.
        Field player = SoundPlayer.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
    }

    @Test
    public void textGoesOutIsStoredReachesTheOtherEndAndShows() throws Exception {
        JSONObject other = joinByHttp("13800007002");
        long otherUid = other.getLong("userId");
        long uid = Backend.logIn(server, "13800007001").userId;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("key_to_type", 2).putExtra("key_to_id", otherUid).putExtra("key_gid", 0L);
        ActivityController<ChatListActivity> controller = Robolectric.buildActivity(ChatListActivity.class, intent).setup();
        final ChatListActivity chat = controller.get();

        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("周六去爬山吗");
        chat.findViewById(R.id.chat_right_button2).performClick();

        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_recyclerview);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(list, "周六去爬山吗");
            }
        });
        // The input is cleared once the text is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edittext)).getText().toString());

        // The other end pulls it from the server, numbered and from this user.
        JSONArray got = pull(server, other.getString("token"));
        assertEquals(1, got.length());
        JSONObject msg = got.getJSONObject(0);
        assertEquals("周六去爬山吗", msg.getString("content"));
        assertEquals(uid, msg.getLong("source"));
        final long seq = msg.getLong("msg_seq");
        assertTrue(seq > 0);

        // The app keeps it under the server's number once the send result is back.
        final DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid);
        final long to = otherUid;
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                JyMessage stored = db.getMsgDao().findMessageByServerMsgId(2, to, 0, seq);
                return stored != null && stored.getMsgState() == 0;
            }
        });
        assertEquals("周六去爬山吗", db.getMsgDao().findMessageByServerMsgId(2, to, 0, seq).getMsgContent());
        controller.pause().stop().destroy();
    }

    /** A clip held to talk in a group chat, opened from the group's feed, is uploaded and goes out as a voice message. */
    @Test
    public void heldVoiceClipGoesOutWithItsUploadedSound() throws Exception {
        JSONObject other = joinByHttp("13800007004");
        String token = Backend.logIn(server, "13800007003").token;
        long gid = Backend.createGroup("爬山群");
        get(server, "/group/invite/uid?gid=" + gid + "&uid=" + other.getLong("userId") + "&token=" + token);
        get(server, "/group/user/confirm?gid=" + gid + "&token=" + other.getString("token"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedFlowActivity.class).putExtra("key_gid", gid);
        FeedFlowActivity feed = Robolectric.buildActivity(FeedFlowActivity.class, intent).setup().get();
        feed.findViewById(R.id.feedflow_buttom_chat).performClick();
        ActivityController<ChatListActivity> controller = Robolectric.buildActivity(ChatListActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup();
        ChatListActivity chat = controller.get();
        chat.findViewById(R.id.chatmode_input_button2).performClick();
        // The panel is shown 100 ms after the press.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // Hold to talk: a touch down on the button, held over 1 s (2" shown), then up. The test's
        // clock moves only as the test says (no frame of the panel's animation moves it).
        ShadowChoreographer.setPaused(true);
        View button = chat.findViewById(R.id.chatmode_record_luyin);
        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        speak("#!AMR\n0123456789");
        hold((TextView) chat.findViewById(R.id.chatmode_record_time), "2\"");
        touch(button, MotionEvent.ACTION_UP);

        // It reaches the other end as a voice message with the uploaded sound's address.
        JSONObject msg = pulled(server, other.getString("token"), 1).getJSONObject(0);
        assertEquals(4, msg.getInt("type"));
        assertEquals(gid, msg.getLong("gid"));
        assertEquals(2, msg.getInt("soundlen"));
        // The clip itself was uploaded: the other end downloads the same bytes.
        InputStream in = new URL(server.baseUrl() + "/dl" + msg.getString("soundurl")).openStream();
        assertEquals("#!AMR\n0123456789", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        controller.pause().stop().destroy();
    }

    /**
     * A voice message from the other member arrives when the chat opens; playing it once reports
     * its delivery: it stays in the chat, stored as read (its unread dot stays off).
     */
    @Test
    public void receivedVoicePlayedStaysAndIsRead() throws Exception {
        // the phone has a proximity sensor
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        final long me = joinByHttp("13800007006").getLong("userId");
        final long from = Backend.logIn(server, "13800007005").userId;
        String clip = RuntimeEnvironment.getApplication().getCacheDir() + "/clip.amr";
        FileOutputStream out = new FileOutputStream(clip);
        out.write("#!AMR\n".getBytes("UTF-8"));
        out.close();
        JyMessage voice = new JyMessage();
        voice.setToType(2);
        voice.setToId(me);
        voice.setMsgType(4);
        voice.setSoundLen(3);
        voice.setSoundUrl(clip);
        voice.setSoundLocalUrl(clip);
        MessageListPacket packet = new MessageListPacket();
        packet.setMessage(voice);
        SessionManager.getInstance().getProcessor().send(packet);
        final String token = joinByHttp("13800007006").getString("token");
        Backend.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return pull(server, token).length() == 1;
            }
        });
        final long seq = pull(server, token).getJSONObject(0).getLong("msg_seq");
        SessionManager.getInstance().logout();

        Backend.logIn(server, "13800007006");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("key_to_type", 2).putExtra("key_to_id", from).putExtra("key_gid", 0L);
        ActivityController<ChatListActivity> controller = Robolectric.buildActivity(ChatListActivity.class, intent).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.chat_list_recyclerview);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return row(list, R.id.chat_sound_layout) != null;
            }
        });
        // the clip plays for 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(list, R.id.chat_sound_layout).performClick();
        // held to the ear, the clip goes on in the earpiece
        Backend.await(() -> SoundPlayer.getInstance().isPlaying());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[] {0f}).setTimestamp(1).build());
        assertFalse(((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        final DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), me);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                JyMessage stored = db.getMsgDao().findMessageByServerMsgId(2, from, 0, seq);
                return stored != null && stored.getIsRead() == 1;
            }
        });
        assertEquals(0, db.getMsgDao().findMessageByServerMsgId(2, from, 0, seq).getIsMsgDel());
        controller.pause().stop().destroy();
    }

    /** The microphone's file of the running recording, written as the device's recorder would. */
    public static void speak(String sound) throws Exception {
        Field path = Class.forName("com.obdarex.qinjian.audio.AudioRecorder").getDeclaredField("outputPath");
        path.setAccessible(true);
        FileOutputStream clip = new FileOutputStream((String) path.get(null));
        clip.write(sound.getBytes("UTF-8"));
        clip.close();
    }

    /**
     * Holds for real time (the recorder times its clip on the device's clock) until the label
     * shows the text; its ticks come each second of the test's clock, moved a second at a time.
     */
    public static void hold(final TextView label, final String shown) throws Exception {
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return shown.equals(label.getText().toString());
            }
        });
    }

    /** A touch on the middle of the view, dy below it, handed to its window as the screen does. */
    public static void touch(View view, int action, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f + dy, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    public static void touch(View view, int action) {
        touch(view, action, 0);
    }

    /** Whether a row of the message list shows the text. */
    static boolean shown(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.chat_text);
            if (row != null && text.equals(row.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The first row's view with the id, or null. */
    static View row(android.view.ViewGroup list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    /** The group's chat, opened from its home. */
    public static ChatListActivity groupChat(long gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedFlowActivity.class).putExtra("key_gid", gid);
        FeedFlowActivity home = Robolectric.buildActivity(FeedFlowActivity.class, intent).setup().get();
        home.findViewById(R.id.feedflow_buttom_chat).performClick();
        return Robolectric.buildActivity(ChatListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The private chat with the member, opened from the member's profile. */
    public static ChatListActivity privateChat(long uid) {
        return privateChatScreen(uid).get();
    }

    public static ActivityController<ChatListActivity> privateChatScreen(long uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupUserInfoActivity.class)
                .putExtra("key_gid", 0L).putExtra("key_uid", uid);
        GroupUserInfoActivity profile = Robolectric.buildActivity(GroupUserInfoActivity.class, intent).setup().get();
        profile.findViewById(R.id.group_user_info_im).performClick();
        return Robolectric.buildActivity(ChatListActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
    }

    /** The other end: an account of its own on the stand-in, reached over plain HTTP. */
    public static JSONObject joinByHttp(String mobile) throws Exception {
        return joinByHttp(server, mobile);
    }

    public static JSONObject joinByHttp(StubServer at, String mobile) throws Exception {
        get(at, "/user/sendsms?mobile=" + mobile);
        return get(at, "/user/joinin?mobile=" + mobile + "&smscode=" + at.smsCode(mobile) + "&deviceId=other").getJSONObject("d");
    }

    public static JSONArray pull(StubServer at, String token) throws Exception {
        return get(at, "/msg/v2/get?timestamp=0&token=" + URLEncoder.encode(token, "UTF-8"))
                .getJSONObject("d").getJSONObject("res").getJSONArray("msgs");
    }

    /** The messages the other end pulls, once there are n. */
    public static JSONArray pulled(StubServer at, String token, int n) throws Exception {
        JSONArray[] got = new JSONArray[1];
        Backend.await(() -> (got[0] = pull(at, token)).length() >= n);
        return got[0];
    }

    public static JSONObject get(StubServer at, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(at.baseUrl() + path).openConnection();
        InputStream in = c.getInputStream();
        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        assertNotNull(answer);
        assertEquals(0, answer.getInt("c"));
        return answer;
    }
}
