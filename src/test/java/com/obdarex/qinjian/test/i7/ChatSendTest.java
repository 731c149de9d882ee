package com.obdarex.qinjian.test.i7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.FeedVideoActivity;
import com.obdarex.qinjian.fragment.ChatModeEmojiFragment;
import com.obdarex.qinjian.fragment.PhizFragment;
import com.obdarex.qinjian.phiz.PhizInfo;
import com.obdarex.qinjian.test.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/** The chat's input modes: what each one sends reaches the other member through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {
    private String otherToken;
    private ChatListActivity chat;

    @BeforeClass
    public static void startBackend() throws Exception {
        ChatMessageTest.server = Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop(ChatMessageTest.server);
    }

    @After
    public void logOut() throws Exception {
        SessionManager.getInstance().logout();
        Backend.resetSingletons();
    }

    /** A private chat with a new account, opened by a new user. */
    private void openChat(String mobile, String other) throws Exception {
        Backend.awaitConfig(ChatMessageTest.server);
        JSONObject joined = ChatMessageTest.joinByHttp(other);
        otherToken = joined.getString("token");
        Backend.logIn(ChatMessageTest.server, mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("key_to_type", 2).putExtra("key_to_id", joined.getLong("userId")).putExtra("key_gid", 0L);
        chat = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
    }

    /** Presses an input mode's button; its panel shows 100 ms later. */
    private void mode(int button) {
        chat.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The messages the other member pulls, once there are n. */
    private JSONArray received(int n) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONArray got = ChatMessageTest.pull(otherToken);
            if (got.length() >= n) return got;
            Thread.sleep(50);
        }
        throw new AssertionError("not received");
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String download(String path) throws Exception {
        java.io.InputStream in = new java.net.URL(ChatMessageTest.server.baseUrl() + "/dl" + path).openStream();
        String text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return text;
    }

    private static String file(String name, String content) throws Exception {
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/" + name;
        FileOutputStream out = new FileOutputStream(path);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return path;
    }

    /** An emoji from the panel goes out in the text; a sticker goes out at once by its code. */
    @Test
    public void emojiAndSticker() throws Exception {
        openChat("13800007021", "13800007022");
        mode(R.id.chatmode_input_button5);
        GridView emojis = find(chat.findViewById(R.id.emojis_pager), GridView.class);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        String emoji = ((EditText) chat.findViewById(R.id.chat_edittext)).getText().toString();
        assertEquals(1, emoji.codePointCount(0, emoji.length()));
        chat.findViewById(R.id.emojis_tab_send).performClick();
        assertEquals(emoji, received(1).getJSONObject(0).getString("content"));

        chat.findViewById(R.id.emojis_tab_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView stickers = null;
        for (Fragment panel : chat.getSupportFragmentManager().getFragments()) {
            if (!(panel instanceof ChatModeEmojiFragment)) continue;
            for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                if (page instanceof PhizFragment && stickers == null) stickers = find(page.getView(), GridView.class);
            }
        }
        stickers.performItemClick(stickers.getChildAt(1), 1, 1);
        JSONObject sticker = received(2).getJSONObject(1);
        assertEquals(5, sticker.getInt("type"));
        assertEquals(((PhizInfo) stickers.getAdapter().getItem(1)).getCode(), sticker.getString("content"));
    }

    /** The video button records with FeedVideoActivity; its clip and first frame go out as a video message. */
    @Test
    public void shortVideo() throws Exception {
        openChat("13800007023", "13800007024");
        chat.findViewById(R.id.chatmode_input_button6).performClick();
        Intent recorder = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FeedVideoActivity.class.getName(), recorder.getComponent().getClassName());
        Intent result = new Intent()
                .putExtra("key_feed_param_video", file("clip.mp4", "video-bytes"))
                .putExtra("key_feed_param_image", file("frame.jpg", "image-bytes"))
                .putExtra("key_feed_param_record_time", 5L).putExtra("key_feed_param_record_size", 11L)
                .putExtra("key_feed_param_img_width", 320).putExtra("key_feed_param_img_height", 480);
        shadowOf(chat).receiveResult(recorder, Activity.RESULT_OK, result);
        JSONObject video = received(1).getJSONObject(0);
        assertEquals(11, video.getInt("type"));
        assertEquals("320x480", video.getString("imgsize"));
        JSONObject clip = new JSONObject(video.getString("content"));
        assertEquals(5, clip.getInt("filelen"));
        // The clip and its first frame were uploaded: the other end downloads them.
        assertEquals("video-bytes", download(clip.getString("fileurl")));
        assertEquals("image-bytes", download(video.getString("imgurl")));
    }
}
