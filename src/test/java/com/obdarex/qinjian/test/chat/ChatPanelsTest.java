package com.obdarex.qinjian.test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.album.AlbumScreensTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

/** The chat's input panels: the camera's shutter and photo, a voice clip held a whole minute (or slid away). */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelsTest {

    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /** The camera panel of a private chat opened from a member's profile shows its shutter at once. */
    @Test
    public void shutterShowsWhenTheCameraPanelFirstOpens() throws Exception {
        long other = ChatMessageTest.joinByHttp(backend.server, "13800029004").getLong("userId");
        Backend.logIn(backend.server, "13800029003");
        ChatListActivity chat = ChatMessageTest.privateChat(other);
        chat.findViewById(R.id.chatmode_input_button3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ImageView shutter = (ImageView) chat.findViewById(R.id.chatmode_camera_takepicture);
        assertTrue(shutter.isShown());
        assertNotNull(shutter.getDrawable());
    }

    /** The camera panel opens the phone's back camera: its shutter takes the photo that is sent, upright. */
    @Test
    @Config(shadows = AlbumScreensTest.DeviceCamera.class)
    public void shutterTakesThePhotoThatIsSent() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(1, back);
        JSONObject other = ChatMessageTest.joinByHttp(backend.server, "13800029006");
        Backend.logIn(backend.server, "13800029005");
        ActivityController<ChatListActivity> screen = ChatMessageTest.privateChatScreen(other.getLong("userId"));
        ChatListActivity chat = screen.get();
        chat.findViewById(R.id.chatmode_input_button3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The window makes the shown panel's surface, as a phone's does (Robolectric makes none),
        // and makes it again when the screen comes back after onStop released the camera.
        SurfaceView surface = (SurfaceView) chat.findViewById(R.id.chatmode_camera_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        screen.pause().stop();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
        screen.restart().start().resume();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);

        chat.findViewById(R.id.chatmode_camera_takepicture).performClick();
        Thread.sleep(600); // two taps within 500 ms count as one
        assertTrue(chat.findViewById(R.id.chatmode_camera_image_pre).isShown());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The back camera, mounted at 90°, shows its preview and takes its picture upright.
        assertEquals(90, shadowOf(AlbumScreensTest.DeviceCamera.last).getDisplayOrientation());
        assertEquals(90, shadowOf(AlbumScreensTest.DeviceCamera.last.getParameters()).getRotation());
        chat.findViewById(R.id.chatmode_camera_send).performClick();
        JSONArray[] got = new JSONArray[1];
        Backend.await(() -> (got[0] = ChatMessageTest.pull(backend.server, other.getString("token"))).length() > 0);
        assertEquals(2, got[0].getJSONObject(0).getInt("type"));
    }

    /**
     * Held to talk for a whole minute in a group chat opened from the group's home: the recorder's
     * one-minute stop ends the clip, which goes out as 60 s. The recorder's package is
     * instrumented, so its System.nanoTime reads the test's clock, the one its handler's timers run
     * on (as on a phone, where both move together).
     */
    @Test
    @Config(instrumentedPackages = "com.obdarex.qinjian.audio")
    public void aMinuteHeldGoesOutAsSixtySeconds() throws Exception {
        JSONObject other = ChatMessageTest.joinByHttp(backend.server, "13800029002");
        String token = Backend.logIn(backend.server, "13800029001").token;
        long gid = Backend.createGroup("爬山群");
        ChatMessageTest.get(backend.server, "/group/invite/uid?gid=" + gid + "&uid=" + other.getLong("userId") + "&token=" + token);
        ChatMessageTest.get(backend.server, "/group/user/confirm?gid=" + gid + "&token=" + other.getString("token"));
        ChatListActivity chat = ChatMessageTest.groupChat(gid);
        View button = holdToTalk(chat);
        ChatMessageTest.speak("#!AMR\nminute");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ChatMessageTest.touch(button, MotionEvent.ACTION_UP);

        JSONArray[] got = new JSONArray[1];
        Backend.await(() -> (got[0] = ChatMessageTest.pull(backend.server, other.getString("token"))).length() > 0);
        assertEquals(1, got[0].length());
        assertEquals(4, got[0].getJSONObject(0).getInt("type"));
        assertEquals(60, got[0].getJSONObject(0).getInt("soundlen"));

        // The next clip held after it goes out too.
        ChatMessageTest.touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ChatMessageTest.speak("#!AMR\nnext");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ChatMessageTest.touch(button, MotionEvent.ACTION_UP);
        Backend.await(() -> (got[0] = ChatMessageTest.pull(backend.server, other.getString("token"))).length() > 1);
        assertEquals(3, got[0].getJSONObject(1).getInt("soundlen"));
    }

    /** Held a whole minute with the finger slid off the button: the recorder's one-minute stop sends nothing. */
    @Test
    @Config(instrumentedPackages = "com.obdarex.qinjian.audio")
    public void aMinuteSlidAwayIsNotSent() throws Exception {
        JSONObject other = ChatMessageTest.joinByHttp(backend.server, "13800029008");
        Backend.logIn(backend.server, "13800029007");
        ChatListActivity chat = ChatMessageTest.privateChat(other.getLong("userId"));
        View button = holdToTalk(chat);
        ChatMessageTest.speak("#!AMR\nslid away");
        ChatMessageTest.touch(button, MotionEvent.ACTION_MOVE, -200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ChatMessageTest.touch(button, MotionEvent.ACTION_UP, -200);

        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, ChatMessageTest.pull(backend.server, other.getString("token")).length());
    }

    /** Opens the chat's voice panel and puts a finger down on its button, long enough to record. */
    private static View holdToTalk(ChatListActivity chat) {
        chat.findViewById(R.id.chatmode_input_button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowChoreographer.setPaused(true);

        View button = chat.findViewById(R.id.chatmode_record_luyin);
        ChatMessageTest.touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return button;
    }
}
