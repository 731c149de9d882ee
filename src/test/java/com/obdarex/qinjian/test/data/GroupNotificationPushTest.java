package com.obdarex.qinjian.test.data;

import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Inviting by uid into a group whose members are not stored yet; the new member (here the user's
 * own device, which joins on the invitation) comes as a group notification over the chat socket
 * (type 25, as SocketMessageParser reads it), which makes the app fetch the members again.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNotificationPushTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void memberNotificationRefreshesTheMembers() throws Exception {
        final long uid = Backend.logIn(backend.server, "13800003302").userId;
        final long gid = Backend.createGroup("书房");
        final long device = Backend.bindDevice("qlove-3302").getUid();
        Backend.await(() -> backend.server.log().contains("socket login uid " + uid));

        GroupCommands.requestGroupInvite(gid, 0, new long[]{device});
        Backend.await(() -> {
            List<Contact> members = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid).getGroupDao().getGroupUsers(gid);
            for (int i = 0; members != null && i < members.size(); i++) {
                if (members.get(i).getUid() == device) return true;
            }
            return false;
        });
    }
}
