package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.InviteGroupMemberActivity;
import com.obdarex.qinjian.activity.InviteMessageActivity;
import com.obdarex.qinjian.feed.WechatInviteController;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Inviting from another group: the source group is picked, one of its members is chosen and
 * invited, the message screen names the source group, and the member has the invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFromOtherGroupTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
    }

    @After
    public void stopServer() throws Exception {
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    @Test
    public void memberOfAnotherGroupIsInvited() throws Exception {
        String mine = "13800009512";
        Backend.logIn(server, mine);
        long source = Backend.createGroup("老同学");
        SessionManager.getInstance().logout();
        final long friend = Backend.logIn(server, "13800009511").userId;
        // The friend joins through the source group's WeChat link, as its confirm screen does.
        final BlockingQueue<Boolean> joined = new ArrayBlockingQueue<>(1);
        WechatInviteController link = new WechatInviteController(new WechatInviteController.InviteCallback() {
            @Override
            public void onInviteResult(boolean ok, String message, int status) {
                joined.add(ok);
            }
        });
        link.setInviteInfo(source, friend, "小红", 1, 1, 1, 1, "", "");
        assertEquals(Boolean.TRUE, joined.poll(10, TimeUnit.SECONDS));
        link.release();
        SessionManager.getInstance().logout();
        Backend.logIn(server, mine);
        final long target = Backend.createGroup("新群");

        final InviteGroupMemberActivity screen = Robolectric.buildActivity(InviteGroupMemberActivity.class,
                new Intent().putExtra("key_gid", target)).setup().get();
        row(screen, R.id.invitegroup_list, "老同学").performClick();
        // the one other member of the source group
        row(screen, R.id.invitegroupmember_list, "").performClick();
        screen.findViewById(R.id.fragment_layout).findViewById(R.id.title_right_content).performClick();
        final Intent[] next = new Intent[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(screen).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(InviteMessageActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(target, next[0].getLongExtra("key_gid", 0));
        InviteMessageActivity message = Robolectric.buildActivity(InviteMessageActivity.class, next[0]).setup().get();
        assertTrue(((TextView) message.findViewById(R.id.invitemessage_text)).getText().toString().contains("老同学"));
        message.findViewById(R.id.invitemessage_done).performClick();
        assertTrue(message.isFinishing());

        InviteTest.awaitInvitation(server, "13800009511", friend, target);
    }

    /** The row of the list that shows the text, once the list has it. */
    private static View row(final InviteGroupMemberActivity screen, final int listId, final String text) throws Exception {
        final View[] found = new View[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(listId);
                if (list == null) return false;
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
