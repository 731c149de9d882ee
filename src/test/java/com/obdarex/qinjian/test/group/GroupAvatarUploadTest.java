/*
 * Checks that a create-group command given a local file path as its avatar leaves the stored
 * group's avatar pointing at a copy of that file on the test server. A small file is written to
 * the cache directory, and a listener on code 4103 collects acknowledgements into a queue. The
 * command is then sent through the session's processor, and the first acknowledgement within ten
 * seconds must be a NamedValueResponse with result 0. The avatar path stored for the group named
 * by its value is downloaded under the server's /dl prefix and must return the written bytes.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A group whose avatar is a picture on the device: the picture is uploaded, then the group is made with it. */
@RunWith(RobolectricTestRunner.class)
public class GroupAvatarUploadTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void groupMadeWithItsUploadedAvatar() throws Exception {
        long uid = Backend.logIn(backend.server, "13800007041").userId;
        String picture = RuntimeEnvironment.getApplication().getCacheDir() + "/avatar.png";
        FileOutputStream out = new FileOutputStream(picture);
        out.write("avatar-bytes".getBytes("UTF-8"));
        out.close();
        // The queue holds four entries; add throws IllegalStateException if a fifth
        // acknowledgement arrives while it is full.
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                events.add(res);
            }
        };
        SessionManager.getInstance().getProcessor().registerListener(4103, listener);
        SessionManager.getInstance().getProcessor().send(GroupCommands.buildGroupCreate("带头像的群", picture, 2, 0, "", -1, 1));
        // poll returns null after ten seconds without an acknowledgement, which assertNotNull
        // reports; an acknowledgement of another type fails the cast instead.
        NamedValueResponse created = (NamedValueResponse) events.poll(10, TimeUnit.SECONDS);
        // The listener is removed before any assertion, so a failure doesn't leave it registered
        // on the processor singleton.
        SessionManager.getInstance().getProcessor().unregisterListener(4103, listener);
        assertNotNull(created);
        assertEquals(0, created.getResultCode());
        // The response's value is used as the new group's id for the local lookup.
        String avatar = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                .getGroupDao().getMainGroup(created.getValue()).getAvatar();
        java.io.InputStream in = new java.net.URL(backend.server.baseUrl() + "/dl" + avatar).openStream();
        // With the \A delimiter the Scanner returns the whole stream as a single token.
        assertEquals("avatar-bytes", new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
    }
}
