/*
 * Turns off a group's chat-notice switch in its settings and waits until the user's own row for
 * the group in the local store has chat notify 0. It then sends the app two push broadcasts for
 * that group, one of type 1 and one of type 3. The notification manager's shadow is polled for up
 * to about five seconds, and exactly one notification must exist, carrying the type-3 push's text.
 * Finally the settings are reopened to check that the switch still reads off. openSettings returns
 * only once the member count is filled in, since the switches are shown with it.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** A group's chat notices switched off in its settings: its chat pushes post no notification, and the switch stays off. */
@RunWith(RobolectricTestRunner.class)
public class GroupMuteTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800002201");
    /**
     * Created before each test by createGroup, which runs after the server rule's setup.
     */
    private long gid;

    @Before
    public void createGroup() throws Exception {
        gid = Backend.createGroup("静音");
    }

    private GroupSettingActivity openSettings() throws Exception {
        final GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the member count and my switches are shown together, once the members have come
                return ((TextView) screen.findViewById(R.id.groupsetting_membersize)).length() > 0;
            }
        });
        return screen;
    }

    private static LeftTextRightCheckLayout chatSwitch(GroupSettingActivity screen) {
        return (LeftTextRightCheckLayout) screen.findViewById(R.id.groupsetting_chatnotic_layout);
    }

    @Test
    public void mutedGroupsChatPushPostsNoNotification() throws Exception {
        GroupSettingActivity screen = openSettings();
        // The check view itself is clicked, not its row; the UI is asserted at once, while the
        // store is polled below because it updates asynchronously.
        chatSwitch(screen).getRightCheck().performClick();
        assertFalse(chatSwitch(screen).getRightCheck().isChecked());
        final long uid = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid).getGroupStore().getGroupUser(gid, uid).getChatNotify() == 0;
            }
        });
        screen.finish();

        Application app = RuntimeEnvironment.getApplication();
        // The group id is spliced into the JSON so this push targets the muted group.
        push(app, "{\"type\":1,\"groupId\":" + gid + ",\"uid\":9,\"content\":\"嘘\"}");
        // notifications are shown in order: once this one is up, the muted group's was passed over
        push(app, "{\"type\":3,\"groupId\":" + gid + ",\"uid\":9,\"content\":\"单聊\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times at 50 ms each, about five seconds, and stops as soon as any
        // notification exists.
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // A count of exactly one means the type-1 push for the muted group posted nothing.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertNotNull(shown);
        // The notification's EXTRA_TEXT shows it came from the second push.
        assertEquals("单聊", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A freshly built settings screen checks that the off state is kept, not just shown on the
        // first screen's check box.
        assertFalse(chatSwitch(openSettings()).getRightCheck().isChecked());
    }

    private static void push(Application app, String content) {
        // setPackage confines the broadcast to the app's own package, and idling the main looper
        // delivers it before push returns.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("content", content));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
