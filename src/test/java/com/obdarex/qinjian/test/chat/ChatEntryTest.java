/*
 * Checks each way into the chat screen: a button on the feed, on a member's profile and on a
 * device page, a tap on a message-center row, and a chat notification. Each starter's next started
 * intent must name ChatListActivity with the expected target type, target id and group id, and the
 * chat screen built from it must show its message list. Two more cases swipe a conversation row
 * away until the empty text shows, and press back on a chat opened from a notification to reach
 * the group's feed. Logins use the server that ServerAtStart provides, and after every test the
 * session is logged out and singletons are reset.
 */
package com.obdarex.qinjian.test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.activity.NoFamilyContactActivity;
import com.obdarex.qinjian.activity.UserInfoActivity;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.qinjian.notification.NotificationHelper;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.ServerAtStart;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that open a chat hand it the conversation, and the chat screen opens on it. */
@RunWith(RobolectricTestRunner.class)
public class ChatEntryTest extends ServerAtStart {

    @Before
    public void awaitConfig() throws Exception {
        Backend.awaitConfig(server);
    }

    @After
    public void logOut() throws Exception {
        // Logging out and resetting singletons keeps one test's session and managers from leaking
        // into the next test.
        SessionManager.getInstance().logout();
        Backend.resetSingletons();
    }

    /** The chat screen the host started, opened: it shows the conversation it was given. */
    private static ChatListActivity opened(Activity host, int type, long id, long gid) {
        // Robolectric records the intent the host passed to startActivity instead of launching it,
        // and this takes that intent.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads back as 0, so an absent one fails these checks unless 0 is
        // expected, as gid is in the message-center case.
        assertEquals(type, next.getIntExtra("key_to_type", 0));
        assertEquals(id, next.getLongExtra("key_to_id", 0));
        assertEquals(gid, next.getLongExtra("key_gid", 0));
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, next).setup().get();
        // isShown needs the view and all its ancestors to be visible, so this checks that the list
        // is really on screen after setup.
        assertTrue(chat.findViewById(R.id.chat_list_recyclerview).isShown());
        return chat;
    }

    @Test
    public void groupChatFromTheFeed() throws Exception {
        Backend.logIn(server, "13800007011");
        // Group 55 is not created on the server in this test; only the extras handed to the chat
        // screen are checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedFlowActivity.class).putExtra("key_gid", 55L);
        FeedFlowActivity feed = Robolectric.buildActivity(FeedFlowActivity.class, intent).setup().get();
        feed.findViewById(R.id.feedflow_buttom_chat).performClick();
        // For a group chat, the target id and the group id are both the feed's gid, 55.
        opened(feed, 1, 55L, 55L);
    }

    @Test
    public void privateChatFromAMembersProfile() throws Exception {
        Backend.logIn(server, "13800007012");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupUserInfoActivity.class)
                .putExtra("key_gid", 55L).putExtra("key_uid", 777L);
        GroupUserInfoActivity profile = Robolectric.buildActivity(GroupUserInfoActivity.class, intent).setup().get();
        profile.findViewById(R.id.group_user_info_im).performClick();
        // A private chat from a profile targets member uid 777 with type 2 and keeps group 55.
        opened(profile, 2, 777L, 55L);
    }

    @Test
    public void chatWithADeviceFromItsPage() throws Exception {
        Backend.logIn(server, "13800007013");
        JyQLoveDeviceInfo device = new JyQLoveDeviceInfo();
        device.setUid(888L);
        device.setName("手表");
        ArrayList<JyQLoveDeviceInfo> devices = new ArrayList<JyQLoveDeviceInfo>();
        devices.add(device);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoFamilyContactActivity.class)
                .putExtra("deviceinfo", device).putParcelableArrayListExtra("deviceInfos", devices);
        NoFamilyContactActivity page = Robolectric.buildActivity(NoFamilyContactActivity.class, intent).setup().get();
        page.findViewById(R.id.liaotian).performClick();
        // A device chat targets the device's uid 888 with type 4 and carries gid -1.
        opened(page, 4, 888L, -1L);
    }

    /** A text sent to another account, then the message center (its chat tab), its list laid out. */
    private static ListView messageCenter(String mobile, String other) throws Exception {
        // The other account joins over HTTP first, so its user id is known before the text is
        // addressed to it.
        final long to = ChatMessageTest.joinByHttp(other).getLong("userId");
        // The database is opened for the logged-in user's id, which logIn returns; the wait below
        // reads the sent message from it.
        final DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(),
                Backend.logIn(server, mobile).userId);
        JyMessage text = new JyMessage();
        // Type 2 is the same target type that opened expects for a private conversation.
        text.setToType(2);
        text.setToId(to);
        text.setMsgType(1);
        text.setMsgContent("到家了");
        MessageListPacket packet = new MessageListPacket();
        packet.setMessage(text);
        SessionManager.getInstance().getProcessor().send(packet);
        // The activity is kept in the static center field so the tests can later read its started
        // intents and its empty view.
        center = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final ListView list = (ListView) center.findViewById(R.id.fragment_user_chat_listview);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll drains the main looper first, so posted list updates reach the adapter
                // before the check.
                shadowOf(Looper.getMainLooper()).idle();
                // The width is exactly 1080 and a height spec of 0 is UNSPECIFIED; measuring and
                // laying out at 1080 by 1920 gives the list child rows that row() can find.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
                list.layout(0, 0, 1080, 1920);
                View row = ChatMessageTest.row(list, R.id.listitem_user_chat_item_lastchat);
                // Shown and sent: the server's answer is back (else it may come while the row is used).
                JyMessage sent = db.getMsgDao().findMessageByIds(2, to, 0);
                return row != null && ((TextView) row).getText().toString().contains("到家了")
                        && sent != null && sent.getMsgState() == 0;
            }
        });
        return list;
    }

    /**
     * This field is static because messageCenter is static. It holds the screen from the latest
     * call, and the tap and swipe tests read it afterwards.
     */
    private static Activity center;

    private static void touch(ListView list, int action, float x, float y) {
        // Every event uses time 0 and meta state 0, so a down followed by an up reads as an
        // immediate tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void conversationFromTheMessageCenter() throws Exception {
        ListView list = messageCenter("13800007014", "13800007015");
        // The first row after any header views is the only conversation.
        View row = list.getChildAt(list.getHeaderViewsCount());
        // The touch lands at the row's vertical middle; for example, a top of 120 and a height of
        // 160 give a y of 200.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_UP, 300, y);
        // This reads that account's user id again, and the chat must target it.
        long to = ChatMessageTest.joinByHttp("13800007015").getLong("userId");
        // The chat intent must carry key_source 1 when it is opened from the message center.
        assertEquals(1, opened(center, 2, to, 0L).getIntent().getIntExtra("key_source", 0));
    }

    @Test
    public void conversationSwipedAwayIsDeleted() throws Exception {
        final ListView list = messageCenter("13800007016", "13800007017");
        View row = list.getChildAt(list.getHeaderViewsCount());
        float y = row.getTop() + row.getHeight() / 2f;
        // A leftward drag from x 900 to 200 in two moves, 700 pixels in all, swipes the row to
        // reveal its delete button.
        touch(list, MotionEvent.ACTION_DOWN, 900, y);
        touch(list, MotionEvent.ACTION_MOVE, 600, y);
        touch(list, MotionEvent.ACTION_MOVE, 200, y);
        touch(list, MotionEvent.ACTION_UP, 200, y);
        // Moving the main looper clock on by 300 ms lets any work the swipe posted with a delay
        // run before the button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        row.findViewById(R.id.listitem_user_chat_item_delete_btn).performClick();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The last one gone, the list gives way to its empty text.
                return !list.isShown() && center.findViewById(R.id.view_empty_tv).isShown();
            }
        });
    }

    /** A group chat's notification opens the chat; back from it goes to the group's feed. */
    @Test
    public void groupChatFromItsNotification() throws Exception {
        long uid = Backend.logIn(server, "13800007018").userId;
        Group group = new Group();
        group.setGroupId(56L);
        group.setName("家");
        // The group is stored in the logged-in user's database before the notification is shown.
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid).getGroupStore().updateGroup(group);
        NotificationHelper.getInstance().showOfflineChatNotification(1, 56L, 56L, "晚饭好了");
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification has been posted.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(nm).getAllNotifications().size() == 1;
            }
        });
        // The PendingIntent's shadow gives back the intent it wraps, which is the one a tap would
        // launch.
        Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, tapped).setup().get();
        // Going back from a chat opened this way must start the feed for group 56 and finish the
        // chat.
        chat.onBackPressed();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(FeedFlowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(56L, next.getLongExtra("key_gid", 0));
        assertTrue(chat.isFinishing());
    }
}
