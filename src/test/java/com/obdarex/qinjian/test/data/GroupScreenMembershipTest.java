/*
 * Logs in, creates a group and opens its member-list screen, then watches DataCache for that group
 * until it has reported both the group and an entry for the user's own uid. Next it quits the
 * group through GroupCommands and waits for the processor's answer registered under event code
 * 4107. Last, it checks that the group is gone from the user's database. The cache listener is
 * removed before the quit, and the ack listener is held only around the quit request.
 */
package com.obdarex.qinjian.test.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.activity.GroupMemberListActivity;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A screen that shows a group (here its member list) asks for the group and its members and keeps
 * the user in it; leaving is the group setting's exit (65550) alone.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupScreenMembershipTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void openingAGroupScreenKeepsTheMemberAndExitLeaves() throws Exception {
        final long uid = Backend.logIn(backend.server, "13800003301").userId;
        final long gid = Backend.createGroup("家人群");
        // One-element arrays let the anonymous listener store results that the await lambda reads
        // back; the callbacks may run more than once.
        final Group[] group = new Group[1];
        final boolean[] self = new boolean[1];
        DataCache.CacheListener listener = new DataCache.CacheListener() {
            @Override
            public boolean showAllEntries() {
                return false;
            }

            @Override
            public void onEntriesChanged(LongSparseArray<Contact> entries) {
                // The |= keeps the flag true once any update has held the user's own entry, so a
                // later update without that uid does not clear it.
                self[0] |= entries.get(uid) != null;
            }

            @Override
            public void onGroupChanged(Group g) {
                group[0] = g;
            }
        };
        Robolectric.buildActivity(GroupMemberListActivity.class, new Intent().putExtra("key_gid", gid)).setup();
        DataCache.getInstance(gid).addListener(listener, false);
        // This waits until both callbacks have fired with usable data: a group object, and an
        // entry set containing the user.
        Backend.await(() -> group[0] != null && self[0]);
        assertEquals("家人群", group[0].getName());
        // listeners are held weakly
        DataCache.getInstance(gid).removeListener(listener);

        // The capacity is two, but only the first answer is taken. poll waits at most ten seconds
        // and returns null on timeout, which the assertNotNull below turns into a failure.
        final BlockingQueue<ResponseEntity> left = new ArrayBlockingQueue<>(2);
        AckListener exitListener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                left.add(res);
            }
        };
        // The listener is registered before requestGroupQuit so that a fast answer is not missed.
        // It is unregistered right after the poll, whether or not an answer came.
        SessionManager.getInstance().getProcessor().registerListener(4107, exitListener);
        GroupCommands.requestGroupQuit(gid);
        ResponseEntity exit = left.poll(10, TimeUnit.SECONDS);
        SessionManager.getInstance().getProcessor().unregisterListener(4107, exitListener);
        assertNotNull(exit);
        // Result code 0 is the success case. After it, the user's own database must no longer hold
        // the group, so getMainGroup returns null.
        assertEquals(0, exit.getResultCode());
        assertNull(DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid).getGroupDao().getMainGroup(gid));
    }
}
