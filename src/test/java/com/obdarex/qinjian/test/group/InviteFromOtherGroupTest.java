/*
 * A member of one group is invited into another from the invite screens. One account creates a
 * source group, has a second account join it by link, and creates the target group. On the
 * target's invite screen it picks the source group, then its other member, and confirms. The
 * started intent must open the message screen for the target group, whose text names the source
 * group. The test then waits on the server for the second account's invitation.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.InviteGroupMemberActivity;
import com.obdarex.qinjian.activity.InviteMessageActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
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
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void memberOfAnotherGroupIsInvited() throws Exception {
        String mine = "13800009512";
        Backend.logIn(backend.server, mine);
        long source = Backend.createGroup("老同学");
        // The returned id is the joined member's, and it is later used to look up the invitation.
        final long friend = Groups.memberJoinsByLink(backend.server, source, "13800009511", mine);
        final long target = Backend.createGroup("新群");

        final InviteGroupMemberActivity screen = Robolectric.buildActivity(InviteGroupMemberActivity.class,
                new Intent().putExtra("key_gid", target)).setup().get();
        Groups.row(screen, R.id.invitegroup_list, "老同学").performClick();
        // the one other member of the source group
        Groups.row(screen, R.id.invitegroupmember_list, "").performClick();
        // The confirm button is the title bar's right item inside fragment_layout, so it is looked
        // up from that layout.
        screen.findViewById(R.id.fragment_layout).findViewById(R.id.title_right_content).performClick();
        Intent next = Backend.next(screen);
        assertEquals(InviteMessageActivity.class.getName(), next.getComponent().getClassName());
        // The message screen must be for the target group, not the source.
        assertEquals(target, next.getLongExtra("key_gid", 0));
        InviteMessageActivity message = Robolectric.buildActivity(InviteMessageActivity.class, next).setup().get();
        assertTrue(((TextView) message.findViewById(R.id.invitemessage_text)).getText().toString().contains("老同学"));
        message.findViewById(R.id.invitemessage_done).performClick();
        assertTrue(message.isFinishing());

        // Polls the server until the invitation for that member to the target group is there.
        Groups.awaitInvitation(backend.server, "13800009511", friend, target);
    }
}
