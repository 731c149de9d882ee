/*
 * Starts PushActivity with only create(), as a tapped notification would, passing the push's
 * custom content JSON. It then checks which activity was started and that PushActivity finished
 * itself.
 */
package com.obdarex.qinjian.test.push;

import android.content.Intent;

import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.PushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A clicked push notification opens PushActivity, which routes to the screen its content names and closes. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

    /**
     * The content travels as the "custom_content" extra; create() alone is enough for the activity
     * to route and finish.
     */
    private PushActivity click(String customContent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class)
                .putExtra("custom_content", customContent);
        return Robolectric.buildActivity(PushActivity.class, intent).create().get();
    }

    @Test
    public void chatPushOpensTheChatAndFinishes() {
        // Page "1" leads to the chat list. toType and toId arrive as strings but are expected back
        // as an int extra 3 and a long extra 9.
        PushActivity activity = click("{\"page\":\"1\",\"gid\":\"-1\",\"toId\":\"9\",\"toType\":\"3\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("key_to_type", 0));
        assertEquals(9L, next.getLongExtra("key_to_id", 0));
        assertTrue(activity.isFinishing());
    }
}
