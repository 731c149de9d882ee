/*
 * Exercises a group's member screens with two users. Before each test, the group is created and a
 * second number joins it through Groups.memberJoinsByLink, which returns the member's uid. Each
 * test finds the member's row by its shown name and clicks it. It then checks either the intent
 * started next or the local group database, polling with Backend.await wherever the result arrives
 * asynchronously. The manager test afterwards logs the owner out, resets singletons and logs in as
 * the member, then waits for the member's own database to show the role moved.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.GroupDao;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.FeedUserFlowActivity;
import com.obdarex.qinjian.activity.GroupDeleteMemberActivity;
import com.obdarex.qinjian.activity.GroupMasterAppointActivity;
import com.obdarex.qinjian.activity.GroupMemberListActivity;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.test.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * A group's members on its settings' screens: the member list and a member's profile (call, chat,
 * timeline), removing a member, appointing a manager.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    /**
     * The owner's number is handed both to the server rule and to memberJoinsByLink.
     */
    private static final String OWNER = "13800009701";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule(OWNER);
    /**
     * Set anew before each test by startServer.
     */
    private long gid;
    private long friend;

    @Before
    public void startServer() throws Exception {
        gid = Backend.createGroup("成员群");
        // The returned uid is compared with the profile intent's key_uid and used for the member's
        // database lookups below.
        friend = Groups.memberJoinsByLink(backend.server, gid, "13800009702", OWNER);
    }

    @Test
    public void memberListedOpensAProfileWithCallChatAndTimeline() throws Exception {
        GroupMemberListActivity members = Robolectric.buildActivity(GroupMemberListActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        Groups.row(members, R.id.groupmember_list, "小红").performClick();
        // getNextStartedActivity returns null if the row click started nothing, and the line below
        // would then throw.
        Intent profile = shadowOf(members).getNextStartedActivity();
        assertEquals(GroupUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend, profile.getLongExtra("key_uid", 0));

        // The running app has had its group list since the main screen.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The profile screen is built only once the app's file store holds an entry for
                // this group.
                return SingletonManager.getInstance().getFileStore().containsReminder(gid);
            }
        });
        final GroupUserInfoActivity screen = Robolectric.buildActivity(GroupUserInfoActivity.class, profile).setup().get();
        // A one-element array lets the anonymous Callable pass the captured intent out, since it
        // can only reach final locals.
        final Intent[] call = new Intent[1];
        // The call button is clicked on every poll, and the wait ends at the first poll where a
        // started intent comes back.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the number comes with the member's details
                screen.findViewById(R.id.group_user_info_call).performClick();
                call[0] = shadowOf(screen).getNextStartedActivity();
                return call[0] != null;
            }
        });
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        // The tel: URI must carry the number that joined in startServer.
        assertEquals("tel:13800009702", call[0].getDataString());
        screen.findViewById(R.id.group_user_info_im).performClick();
        assertEquals(ChatListActivity.class.getName(), next(screen));
        screen.findViewById(R.id.group_user_info_weichuang).performClick();
        assertEquals(FeedUserFlowActivity.class.getName(), next(screen));
    }

    @Test
    public void memberRemovedLeavesTheGroup() throws Exception {
        final GroupDeleteMemberActivity screen = Robolectric.buildActivity(GroupDeleteMemberActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        // The delete button inside the member's row is clicked, not the row itself.
        Groups.row(screen, R.id.listview_delete_member, "小红")
                .findViewById(R.id.listitem_delete_groupmember_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The success toast and the member's local status of 2 must both hold in the same
                // poll, and the uid is read from the session each time.
                return screen.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast())
                        && DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), SessionManager.getInstance().getUid())
                        .getGroupDao().getGroupUser(gid, friend).getStatus() == 2;
            }
        });
    }

    @Test
    public void memberAppointedIsManager() throws Exception {
        // The owner's uid is taken before logout, because after the member logs in the session
        // returns the member's uid.
        final long owner = SessionManager.getInstance().getUid();
        final GroupMasterAppointActivity screen = Robolectric.buildActivity(GroupMasterAppointActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        // Tapping the member's row appoints them; the wait holds until the screen is finishing and
        // the owner's local row for the member has master 1.
        Groups.row(screen, R.id.invitegroupmember_list, "小红").performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the app keeps one manager: the appointed member takes the role
                return screen.isFinishing() && DatabaseManager.getInstance(RuntimeEnvironment.getApplication(),
                        SessionManager.getInstance().getUid()).getGroupDao().getGroupUser(gid, friend).getMaster() == 1;
            }
        });
        // the new manager's member list learns from the back end that the role was handed over
        SessionManager.getInstance().logout();
        // Singletons are reset between the two users, so the member's login starts from fresh
        // instances.
        Backend.resetSingletons();
        Backend.logIn(backend.server, "13800009702");
        // The member list screen is only set up, not kept; it is built so that it loads the
        // members into the new user's database.
        Robolectric.buildActivity(GroupMemberListActivity.class, new Intent().putExtra("key_gid", gid)).setup();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The member's own database, opened with friend as uid, is checked here. The null
                // checks cover rows not written yet, and the poll ends only when the member has
                // master 1 and the former owner 0.
                GroupDao members = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), friend).getGroupDao();
                Contact me = members.getGroupUser(gid, friend);
                Contact before = members.getGroupUser(gid, owner);
                return me != null && me.getMaster() == 1 && before != null && before.getMaster() == 0;
            }
        });
    }

    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
