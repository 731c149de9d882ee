/*
 * Robolectric tests with native graphics drive the chat screen against the rule's server and check
 * what the other member then pulls from it over HTTP. The mention tests type '@' into a group
 * chat. They build the member picker from the intent the chat started for a result, click its only
 * row, and hand its result back to the chat before sending. The handwriting test draws strokes on
 * the paint view and renders them to a bitmap. It then sends the strokes and reads the head of the
 * uploaded file. The three helpers open the group chat, wait for the picker to list its member,
 * and fetch the first message pulled.
 */
package com.obdarex.qinjian.test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.GroupChatAtMemberListActicity;
import com.obdarex.qinjian.test.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/** Input that is drawn (a mention shows as an image of the name; handwriting), hence native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatImageInputTest {

    /**
     * Each test gets its own server from this rule, and every login, HTTP call and pull in the
     * file goes to backend.server.
     */
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Before
    public void setUpNativeConstants() throws Exception {
        // Runs before each test, ahead of any screen it builds.
        Backend.setUpNativeGraphics();
    }

    /**
     * '@' typed in a group chat opened from the group's home opens the member picker; the member
     * picked is mentioned by name in the text sent, and sees it so in the chat on the phone.
     */
    @Test
    public void mentionPickedFromTheGroupsMembers() throws Exception {
        // The other member joins over HTTP and keeps its own token, so it can be renamed, confirm
        // the invite and later pull what was sent.
        JSONObject other = ChatMessageTest.joinByHttp(backend.server, "13800007026");
        String otherToken = other.getString("token");
        // The nickname is URL-encoded because it is not ASCII; it is the name the picked mention
        // must put into the sent text.
        ChatMessageTest.get(backend.server, "/user/update?nickname=" + java.net.URLEncoder.encode("小王", "UTF-8") + "&token=" + otherToken);
        String token = Backend.logIn(backend.server, "13800007025").token;
        ChatMessageTest.get(backend.server, "/user/update?nickname=" + java.net.URLEncoder.encode("老李", "UTF-8") + "&token=" + token);
        // The group is created after the login, by the user who then invites.
        long gid = Backend.createGroup("爬山群");
        ChatMessageTest.get(backend.server, "/group/invite/uid?gid=" + gid + "&uid=" + other.getLong("userId") + "&token=" + token);
        // Invite comes before confirm; once both are done the other is a member, so the picker has
        // exactly that one row to click.
        ChatMessageTest.get(backend.server, "/group/user/confirm?gid=" + gid + "&token=" + otherToken);
        ChatListActivity chat = ChatMessageTest.groupChat(gid);

        EditText input = (EditText) chat.findViewById(R.id.chat_edittext);
        input.setText("明早出发 ");
        input.setSelection(input.length());
        // The '@' is inserted into the text, not set, at the cursor placed at the end, and that
        // edit is what starts the picker.
        input.getText().insert(input.length(), "@");
        // The same intent is kept to build the picker and to match the result that is handed back.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GroupChatAtMemberListActicity.class.getName(), pick.getComponent().getClassName());
        GroupChatAtMemberListActicity picker = pickerListingOne(pick);
        ((ListView) picker.findViewById(R.id.chat_at_member_listview)).getChildAt(0).performClick();
        // Feeds the picker's result to the chat, as if the picker had finished and returned.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        chat.findViewById(R.id.chat_right_button2).performClick();

        JSONObject sent = received(otherToken);
        // The at list carries the picked member's id, and the content is the earlier text plus
        // '@', the name and a space.
        assertEquals(other.getLong("userId"), sent.getJSONArray("at").getLong(0));
        assertEquals("明早出发 @小王 ", sent.getString("content"));
        // The member mentioned sees the name in the group's chat on the phone.
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800007026");
        final RecyclerView list = (RecyclerView) ChatMessageTest.groupChat(gid).findViewById(R.id.chat_list_recyclerview);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatMessageTest.shown(list, "明早出发 @小王 ");
            }
        });
    }

    /** A name with a dollar sign is sent as it reads. */
    @Test
    public void mentionOfANameWithADollarSign() throws Exception {
        JSONObject other = ChatMessageTest.joinByHttp(backend.server, "13800007081");
        // %24 is the URL-encoded '$', so the nickname stored is "Ca$h".
        ChatMessageTest.get(backend.server, "/user/update?nickname=Ca%24h&token=" + other.getString("token"));
        ChatListActivity chat = groupChatWith(other, "13800007082");
        ((EditText) chat.findViewById(R.id.chat_edittext)).getText().insert(0, "@");
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        GroupChatAtMemberListActicity picker = pickerListingOne(pick);
        ((ListView) picker.findViewById(R.id.chat_at_member_listview)).getChildAt(0).performClick();
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        chat.findViewById(R.id.chat_right_button2).performClick();
        // The dollar sign arrives literally in the content, followed by the trailing space.
        assertEquals("@Ca$h ", received(other.getString("token")).getString("content"));
    }

    /** A member who has set no name yet is offered in the '@' picker too. */
    @Test
    public void namelessMemberOffered() throws Exception {
        JSONObject other = ChatMessageTest.joinByHttp(backend.server, "13800007029");
        ChatListActivity chat = groupChatWith(other, "13800007030");
        ((EditText) chat.findViewById(R.id.chat_edittext)).getText().insert(0, "@");
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The test passes once the picker lists one row, meaning the unnamed member was offered.
        pickerListingOne(pick);
    }

    /** The chat of a new group of the user logged in with this phone and the other member. */
    private ChatListActivity groupChatWith(JSONObject other, String phone) throws Exception {
        String token = Backend.logIn(backend.server, phone).token;
        long gid = Backend.createGroup("爬山群");
        ChatMessageTest.get(backend.server, "/group/invite/uid?gid=" + gid + "&uid=" + other.getLong("userId") + "&token=" + token);
        ChatMessageTest.get(backend.server, "/group/user/confirm?gid=" + gid + "&token=" + other.getString("token"));
        return ChatMessageTest.groupChat(gid);
    }

    /** The member picker that '@' typed in a chat asked for, once it lists the one other member. */
    private static GroupChatAtMemberListActicity pickerListingOne(Intent pick) throws Exception {
        // setup() takes the picker through create, start and resume.
        GroupChatAtMemberListActicity picker = Robolectric.buildActivity(GroupChatAtMemberListActicity.class, pick).setup().get();
        final ListView members = (ListView) picker.findViewById(R.id.chat_at_member_listview);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // Each poll measures and lays the list out at 1080x1920; without layout the
                // ListView adds no child rows and the count stays 0.
                members.measure(0, 0);
                members.layout(0, 0, 1080, 1920);
                return members.getChildCount() == 1;
            }
        });
        return picker;
    }

    /** The first message the other member pulls. */
    private JSONObject received(String token) throws Exception {
        // Waits until at least one message is pulled and returns the first.
        return ChatMessageTest.pulled(backend.server, token, 1).getJSONObject(0);
    }

    /** Characters written by hand go out as one uploaded picture of the lines. */
    @Test
    public void handwriting() throws Exception {
        JSONObject other = ChatMessageTest.joinByHttp(backend.server, "13800007028");
        Backend.logIn(backend.server, "13800007027");
        // These are the same extras the text test uses to open a chat with a single member, with
        // gid 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("key_to_type", 2).putExtra("key_to_id", other.getLong("userId")).putExtra("key_gid", 0L);
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
        chat.findViewById(R.id.chatmode_input_button1).performClick();
        // Advances the looper clock 200 ms so the delayed showing of the panel runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        View paint = chat.findViewById(R.id.handwrite_viewpaint);
        // A slow stroke (2 px a move) keeps its corner: right along y 40, then down.
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        // For i up to 50, x goes from 42 to 140 while y stays 40. After that, x stays 140 and y =
        // 2i - 60 climbs from 42 to 140, so the corner is at (140, 40).
        for (int i = 1; i <= 100; i++) {
            paint.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, Math.min(40 + 2 * i, 140), Math.max(40, 2 * i - 60), 0));
        }
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 101, MotionEvent.ACTION_UP, 140, 140, 0));
        Bitmap shown = Bitmap.createBitmap(paint.getWidth(), paint.getHeight(), Bitmap.Config.ARGB_8888);
        paint.draw(new Canvas(shown));
        // (120, 40) lies on the first leg and (60, 100) on neither leg, so their colours differ
        // only if the stroke is drawn along its path.
        assertNotEquals(shown.getPixel(60, 100), shown.getPixel(120, 40));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        // A second, faster stroke moves 20 px by 15 px every 10 ms, from (60, 55) to (240, 190).
        for (int i = 1; i <= 10; i++) {
            paint.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 40 + 20 * i, 40 + 15 * i, 0));
        }
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 240, 190, 0));
        chat.findViewById(R.id.handwrite_autoinput_ok_text).performClick();
        // Real time passes here, not the looper's clock, before the send button is pressed.
        Thread.sleep(600);
        chat.findViewById(R.id.handwrite_send).performClick();

        JSONObject sent = received(other.getString("token"));
        // The message goes out as type 3, while the voice clips in the other tests go out as type
        // 4.
        assertEquals(3, sent.getInt("type"));
        // The picture is downloaded from the server's /dl path with the imgurl the message
        // carries.
        InputStream in = new URL(backend.server.baseUrl() + "/dl" + sent.getString("imgurl")).openStream();
        byte[] head = new byte[4];
        assertEquals(4, in.read(head));
        in.close();
        // Bytes 1 to 3 of a PNG file's signature read "PNG" in ASCII, so four bytes are enough to
        // tell the format.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }
}
