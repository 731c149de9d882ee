package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.InviteGroupMemberActivity;
import com.obdarex.qinjian.activity.InviteMessageActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        final long friend = Groups.memberJoinsByLink(server, source, "13800009511", mine);
        final long target = Backend.createGroup("新群");

        final InviteGroupMemberActivity screen = Robolectric.buildActivity(InviteGroupMemberActivity.class,
                new Intent().putExtra("key_gid", target)).setup().get();
        Groups.row(screen, R.id.invitegroup_list, "老同学").performClick();
        // the one other member of the source group
        Groups.row(screen, R.id.invitegroupmember_list, "").performClick();
        screen.findViewById(R.id.fragment_layout).findViewById(R.id.title_right_content).performClick();
        Intent next = Backend.next(screen);
        assertEquals(InviteMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(target, next.getLongExtra("key_gid", 0));
        InviteMessageActivity message = Robolectric.buildActivity(InviteMessageActivity.class, next).setup().get();
        assertTrue(((TextView) message.findViewById(R.id.invitemessage_text)).getText().toString().contains("老同学"));
        message.findViewById(R.id.invitemessage_done).performClick();
        assertTrue(message.isFinishing());

        Groups.awaitInvitation(server, "13800009511", friend, target);
    }
}
