package com.obdarex.qinjian.test.i3;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group notification pushed over the chat socket (type 25, as SocketMessageParser reads it)
 * reaches the group process: a new member (here the user's own device, which joins on the
 * invitation) makes the app fetch the members again.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNotificationPushTest {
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
    public void memberNotificationRefreshesTheMembers() throws Exception {
        final long uid = Backend.logIn(server, "13800003302").userId;
        final long gid = Backend.createGroup("书房");
        final long device = Backend.bindDevice("qlove-3302").getUid();
        Backend.await(() -> server.log().contains("socket login uid " + uid));
        // as the invite screen does: the group's members are known before some are invited
        DataCache.getInstance(gid);
        Backend.await(() -> DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid).getGroupDao().getGroupUsers(gid) != null);

        GroupCommands.requestGroupInvite(gid, 0, new long[]{device});
        Backend.await(() -> {
            for (Contact c : DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid).getGroupDao().getGroupUsers(gid)) {
                if (c.getUid() == device) return true;
            }
            return false;
        });
    }
}
