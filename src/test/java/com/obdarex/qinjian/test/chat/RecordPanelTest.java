package com.obdarex.qinjian.test.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.test.Backend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The voice panel of a private chat opened from a member's profile: it tells to hold to talk, while
 * recording that sliding away cancels, once the finger is off the button that letting go cancels;
 * let go there, nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPanelTest {

    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void panelWordsAndSlideAwayCancels() throws Exception {
        JSONObject other = ChatMessageTest.joinByHttp(backend.server, "13800019004");
        Backend.logIn(backend.server, "13800019003");
        ChatListActivity chat = ChatMessageTest.privateChat(other.getLong("userId"));
        chat.findViewById(R.id.chatmode_input_button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowChoreographer.setPaused(true);
        View button = chat.findViewById(R.id.chatmode_record_luyin);
        TextView tips = (TextView) chat.findViewById(R.id.chatmode_record_tips);

        assertEquals("按住说话", tips.getText().toString());
        ChatMessageTest.touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("手指滑开，取消发送", tips.getText().toString());
        ChatMessageTest.speak("#!AMR\n0123456789");
        ChatMessageTest.hold((TextView) chat.findViewById(R.id.chatmode_record_time), "2\"");

        // the finger slides up off the button and lets go there
        ChatMessageTest.touch(button, MotionEvent.ACTION_MOVE, -200);
        assertEquals("松开手指，取消录音", tips.getText().toString());
        ChatMessageTest.touch(button, MotionEvent.ACTION_UP, -200);
        assertEquals("按住说话", tips.getText().toString());

        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, ChatMessageTest.pull(backend.server, other.getString("token")).length());
    }
}
