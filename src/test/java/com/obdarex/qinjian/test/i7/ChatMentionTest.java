package com.obdarex.qinjian.test.i7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.GroupChatAtMemberListActicity;
import com.obdarex.qinjian.test.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A mention in a group chat. The mention is drawn as an image of the member's name, hence native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMentionTest {

    @Before
    public void startBackend() throws Exception {
        ChatMessageTest.server = Backend.start();
        Backend.awaitConfig(ChatMessageTest.server);
    }

    @After
    public void stopBackend() throws Exception {
        SessionManager.getInstance().logout();
        Backend.stop(ChatMessageTest.server);
    }

    /** '@' typed in a group chat opens the member picker; the member picked is mentioned in the text sent. */
    @Test
    public void mentionPickedFromTheGroupsMembers() throws Exception {
        JSONObject other = ChatMessageTest.joinByHttp("13800007026");
        String otherToken = other.getString("token");
        ChatMessageTest.get("/user/update?nickname=" + java.net.URLEncoder.encode("小王", "UTF-8") + "&token=" + otherToken);
        String token = Backend.logIn(ChatMessageTest.server, "13800007025").token;
        ChatMessageTest.get("/user/update?nickname=" + java.net.URLEncoder.encode("老李", "UTF-8") + "&token=" + token);
        long gid = Backend.createGroup("爬山群");
        ChatMessageTest.get("/group/invite/uid?gid=" + gid + "&uid=" + other.getLong("userId") + "&token=" + token);
        ChatMessageTest.get("/group/user/confirm?gid=" + gid + "&token=" + otherToken);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("key_to_type", 1).putExtra("key_to_id", gid).putExtra("key_gid", gid);
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();

        EditText input = (EditText) chat.findViewById(R.id.chat_edittext);
        input.setText("明早出发 ");
        input.setSelection(input.length());
        input.getText().insert(input.length(), "@");
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GroupChatAtMemberListActicity.class.getName(), pick.getComponent().getClassName());
        GroupChatAtMemberListActicity picker = Robolectric.buildActivity(GroupChatAtMemberListActicity.class, pick).setup().get();
        final ListView members = (ListView) picker.findViewById(R.id.chat_at_member_listview);
        Backend.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                members.measure(0, 0);
                members.layout(0, 0, 1080, 1920);
                return members.getChildCount() == 1;
            }
        });
        members.getChildAt(0).performClick();
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        chat.findViewById(R.id.chat_right_button2).performClick();

        JSONObject sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONArray got = ChatMessageTest.pull(otherToken);
            sent = got.length() > 0 ? got.getJSONObject(0) : null;
            Thread.sleep(50);
        }
        assertEquals(other.getLong("userId"), sent.getJSONArray("at").getLong(0));
        assertTrue(sent.getString("content").startsWith("明早出发 @"));
    }
}
