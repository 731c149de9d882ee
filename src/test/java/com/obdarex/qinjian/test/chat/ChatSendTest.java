package com.obdarex.qinjian.test.chat;

import com.obdarex.qinjian.test.DevicePictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.activity.AlbumListActivity;
import com.obdarex.qinjian.activity.BrowserActivity;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.FeedVideoActivity;
import com.obdarex.qinjian.fragment.AlbumVideoFragment;
import com.obdarex.qinjian.fragment.ChatModeCameraFragment;
import com.obdarex.qinjian.fragment.ChatModeEmojiFragment;
import com.obdarex.qinjian.fragment.PhizFragment;
import com.obdarex.qinjian.phiz.PhizInfo;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.ServerAtStart;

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
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/** The chat's input modes: what each one sends reaches the other member through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest extends ServerAtStart {
    private String otherToken;
    private ChatListActivity chat;

    @After
    public void logOut() throws Exception {
        SessionManager.getInstance().logout();
        Backend.resetSingletons();
    }

    /** A private chat with a new account, opened by a new user from its profile. */
    private void openChat(String mobile, String other) throws Exception {
        Backend.awaitConfig(server);
        JSONObject joined = ChatMessageTest.joinByHttp(other);
        otherToken = joined.getString("token");
        Backend.logIn(server, mobile);
        chat = ChatMessageTest.privateChat(joined.getLong("userId"));
    }

    /**
     * A tap on the view through its window, then half a second and a frame drawn, as a phone draws
     * them (a list scrolls as it is drawn).
     */
    private static void tap(View view) {
        ChatMessageTest.touch(view, MotionEvent.ACTION_DOWN);
        ChatMessageTest.touch(view, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = view.getRootView();
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Presses an input mode's button; its panel shows 100 ms later. */
    private void mode(int button) {
        chat.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The messages the other member pulls, once there are n. */
    private JSONArray received(int n) throws Exception {
        return ChatMessageTest.pulled(server, otherToken, n);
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
        java.io.InputStream in = new java.net.URL(server.baseUrl() + "/dl" + path).openStream();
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

    /** A photo from the camera, with a clip spoken while holding it, goes out with both uploaded. */
    @Test
    public void photoWithAVoiceClip() throws Exception {
        openChat("13800007029", "13800007030");
        mode(R.id.chatmode_input_button3);
        ChatModeCameraFragment camera = null;
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatModeCameraFragment) camera = (ChatModeCameraFragment) f;
        }
        // The camera's picture, as the device hands it over.
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.onPictureTaken(jpeg.toByteArray(), 0);

        // Held over 1 s on the photo (1" shown): the clip is spoken while holding it.
        ShadowChoreographer.setPaused(true);
        View preview = chat.findViewById(R.id.chatmode_camera_image_pre);
        ChatMessageTest.touch(preview, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ChatMessageTest.speak("#!AMR\nclip");
        ChatMessageTest.hold((TextView) chat.findViewById(R.id.chatmode_camera_recoder_tip), "1\"");
        ChatMessageTest.touch(preview, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(false);
        tap(chat.findViewById(R.id.chatmode_camera_send));

        JSONObject sent = received(1).getJSONObject(0);
        assertEquals("#!AMR\nclip", download(sent.getString("soundurl")));
        assertEquals(2, sent.getInt("soundlen"));
        assertEquals(2, sent.getInt("type"));
        assertTrue(download(sent.getString("imgurl")).length() > 0);
    }

    /**
     * Every picture of the gallery strip shows in a row of its own; a tap on the third shows its
     * send button, which sends it.
     */
    @Test
    public void galleryPicture() throws Exception {
        DevicePictures.install();
        for (int i = 0; i < 3; i++) DevicePictures.add("photo" + i, 64 + i, Color.BLACK);
        openChat("13800007031", "13800007032");
        mode(R.id.chatmode_input_button4);
        final ViewGroup strip = (ViewGroup) chat.findViewById(R.id.chatmode_systemalbum_list);
        final java.util.List<View> rows = new java.util.ArrayList<>();
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                rows.clear();
                collect(strip, R.id.listitem_chatmode_systemalbum_img, rows);
                for (View row : rows) {
                    if (((android.widget.ImageView) row).getDrawable() == null) return false;
                }
                return rows.size() == 3;
            }
        });
        // side by side, each as high as the strip
        int left = -1;
        for (View picture : rows) {
            View row = (View) picture.getParent();
            assertTrue(row.getLeft() > left && row.getWidth() > 0 && row.getHeight() == strip.getHeight() && picture.getHeight() > 0);
            left = row.getLeft();
        }
        View third = (View) rows.get(2).getParent();
        View send = third.findViewById(R.id.chatmode_systemalbum_send);
        assertTrue(!send.isShown());
        tap(third);
        assertTrue(send.isShown());
        tap(send);
        JSONObject sent = received(1).getJSONObject(0);
        assertEquals(2, sent.getInt("type"));
        assertEquals("66*48", sent.getString("imgsize"));
        assertTrue(download(sent.getString("imgurl")).length() > 0);
    }

    /** The views with the id under root, in layout order. */
    static void collect(View root, int id, java.util.List<View> found) {
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), id, found);
        }
    }

    /** A message whose sending failed shows so in the list; a tap on its mark sends it again. */
    @Test
    public void failedMessageResent() throws Exception {
        JSONObject joined = ChatMessageTest.joinByHttp("13800007034");
        otherToken = joined.getString("token");
        long me = Backend.logIn(server, "13800007033").userId;
        JyMessage failed = new JyMessage();
        failed.setToType(2);
        failed.setToId(joined.getLong("userId"));
        failed.setMsgType(1);
        failed.setMsgContent("没发出去");
        failed.setCreatorUid(me);
        failed.setMsgSeqLocal(4242L);
        failed.setMsgSeqServer(0.001);
        failed.setMsgState(2);
        failed.setCreateTime(System.currentTimeMillis());
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), me).getMsgDao().insertMessage(failed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("key_to_type", 2).putExtra("key_to_id", joined.getLong("userId")).putExtra("key_gid", 0L);
        chat = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_recyclerview);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatMessageTest.shown(list, "没发出去");
            }
        });
        ChatMessageTest.row(list, R.id.chat_send_statelayout).performClick();
        // (Reconnecting, the app also reports its unsent messages with a type-101 message.)
        for (int n = 1; ; n++) {
            JSONObject last = received(n).getJSONObject(n - 1);
            if (last.getInt("type") == 1) {
                assertEquals("没发出去", last.getString("content"));
                break;
            }
        }
    }

    /** A long press on a text opens the message menu; its first item copies the text. */
    @Test
    public void menuCopiesAText() throws Exception {
        openChat("13800007035", "13800007036");
        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("地址是人民路8号");
        chat.findViewById(R.id.chat_right_button2).performClick();
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_recyclerview);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatMessageTest.shown(list, "地址是人民路8号");
            }
        });
        ChatMessageTest.row(list, R.id.chat_text).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.dialog_chatmenu_part_1).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("地址是人民路8号", clipboard.getText().toString());
        assertTrue(!menu.isShowing());
    }

    /** A text with an open bracket goes out whole, as one message. */
    @Test
    public void textWithABracketGoesOutWhole() throws Exception {
        openChat("13800007043", "13800007044");
        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("见附件[1");
        chat.findViewById(R.id.chat_right_button2).performClick();
        assertEquals("见附件[1", received(1).getJSONObject(0).getString("content"));
    }

    /** A web address in a message is a link; a tap opens it in the app's browser. */
    @Test
    public void linkOpensTheBrowser() throws Exception {
        openChat("13800007037", "13800007038");
        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("看 http://127.0.0.1:9/trip");
        chat.findViewById(R.id.chat_right_button2).performClick();
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_recyclerview);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatMessageTest.shown(list, "看 http://127.0.0.1:9/trip");
            }
        });
        TextView text = (TextView) ChatMessageTest.row(list, R.id.chat_text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // A tap reaches the first link at its place, as LinkMovementMethod hands it on.
        links[0].onClick(text);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/trip", browser.getStringExtra("key_browser_path"));
    }

    /**
     * A picture and then a video from the other member show in the chat, opened from the member's
     * profile; a tap on the video opens the chat's album on the video's page, the one let play,
     * and the album made again (as on a turn of the phone) shows the video's page again.
     */
    @Test
    public void receivedVideoOpensTheAlbumOnIt() throws Exception {
        Backend.awaitConfig(server);
        JSONObject me = ChatMessageTest.joinByHttp("13800007040");
        otherToken = me.getString("token");
        long from = Backend.logIn(server, "13800007039").userId;
        JyMessage picture = new JyMessage();
        picture.setMsgType(2);
        picture.setImageUrl(file("picture.jpg", "image-bytes"));
        JyChatVideo clip = new JyChatVideo();
        clip.setFileUrl(file("clip.mp4", "video-bytes"));
        JyMessage video = new JyMessage();
        video.setMsgType(11);
        video.setChatVideo(clip);
        video.setMsgContent(clip.toJson());
        video.setImageUrl(file("frame.jpg", "frame-bytes"));
        for (JyMessage message : new JyMessage[]{picture, video}) {
            message.setToType(2);
            message.setToId(me.getLong("userId"));
            MessageListPacket packet = new MessageListPacket();
            packet.setMessage(message);
            SessionManager.getInstance().getProcessor().send(packet);
            received(message == picture ? 1 : 2);
        }
        SessionManager.getInstance().logout();

        Backend.logIn(server, "13800007040");
        chat = ChatMessageTest.privateChat(from);
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_recyclerview);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return ChatMessageTest.row(list, R.id.chat_smallvideo_thumb) != null;
            }
        });
        ChatMessageTest.row(list, R.id.chat_smallvideo_thumb).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        ActivityController<AlbumActivity> albumScreen = Robolectric.buildActivity(AlbumActivity.class, opened).setup();
        final AlbumActivity album = albumScreen.get();
        final ViewPager pages = (ViewPager) album.findViewById(R.id.viewpager);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return pages.getAdapter().getCount() == 2;
            }
        });
        assertEquals(1, pages.getCurrentItem());
        // The pager's current page, the video's, is the one it lets prepare its player.
        Fragment shown = (Fragment) pages.getAdapter().instantiateItem(pages, 1);
        assertTrue(shown instanceof AlbumVideoFragment && shown.getUserVisibleHint());

        // Made again (a turn of the phone), the album restores its pages, the video's among them.
        albumScreen.recreate();
        final ViewPager again = (ViewPager) albumScreen.get().findViewById(R.id.viewpager);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return again.getAdapter().getCount() == 2;
            }
        });
        assertTrue(again.getAdapter().instantiateItem(again, 1) instanceof AlbumVideoFragment);
    }

    /**
     * A picture in a group's chat opens the chat's album, whose 更多 opens its list; 加载更多,
     * tapped before the first page is in, waits for that page, which then shows the picture.
     */
    @Test
    public void albumListLoadMoreBeforeTheFirstPage() throws Exception {
        Backend.awaitConfig(server);
        JSONObject other = ChatMessageTest.joinByHttp("13800007043");
        otherToken = other.getString("token");
        String token = Backend.logIn(server, "13800007044").token;
        long gid = Backend.createGroup("相册群");
        ChatMessageTest.get(server, "/group/invite/uid?gid=" + gid + "&uid=" + other.getLong("userId") + "&token=" + token);
        ChatMessageTest.get(server, "/group/user/confirm?gid=" + gid + "&token=" + otherToken);
        JyMessage picture = new JyMessage();
        picture.setMsgType(2);
        picture.setImageUrl(file("picture.jpg", "image-bytes"));
        picture.setToType(1);
        picture.setToId(gid);
        picture.setGroupId(gid);
        MessageListPacket packet = new MessageListPacket();
        packet.setMessage(picture);
        SessionManager.getInstance().getProcessor().send(packet);
        received(1);
        SessionManager.getInstance().logout();

        Backend.logIn(server, "13800007043");
        chat = ChatMessageTest.groupChat(gid);
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_recyclerview);
        Backend.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return ChatMessageTest.row(list, R.id.chat_imagesound_image) != null;
        });
        ChatMessageTest.row(list, R.id.chat_imagesound_image).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertTrue(album.findViewById(R.id.album_more).isShown());
        album.findViewById(R.id.album_more).performClick();
        // Made with the main looper not run, so the first page's answer waits there as on a slow phone.
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, shadowOf(album).getNextStartedActivity()).create().get();
        final ListView grid = (ListView) albums.findViewById(R.id.pull_refresh_grid);
        final View more = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        assertEquals("加载更多", ((TextView) more).getText().toString());
        more.performClick();
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return grid.getAdapter().getCount() == 4 && more.getVisibility() == View.GONE;
        });
    }
}
