package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.FileInfoRequest;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.InviteCodeExchangeRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.feed.WechatInviteController;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Joining with an invite code against the back-end stand-in, the way the code screens ask: the
 * group's maker gets a code (event 4129), another user exchanges it for the group's card (event
 * 4130) and confirms with a nickname through the join presenter of the confirm screen; leaving
 * the group ends the membership, which the card of the same code shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class InviteCodeJoinTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    private final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(8);
    private final AckListener listener = new AckListener() {
        @Override
        public void onAck(ResponseEntity res) {
            events.add(res);
        }
    };

    /** Group settings: leaving (the exit dialog's confirm) ends the membership. */
    @Test
    public void memberWhoLeavesIsNoLongerInTheGroup() throws Exception {
        String code = joinByCode();
        long gid = group;
        SessionManager.getInstance().getProcessor().registerListener(4107, listener);
        GroupCommands.requestGroupQuit(gid);
        FlagResponse left = (FlagResponse) events.poll(10, TimeUnit.SECONDS);
        assertEquals(0, left.getResultCode());
        assertEquals(gid, left.getId());
        GroupCommands.requestContentSend(code);
        InviteCodeExchangeRequest card = (InviteCodeExchangeRequest) events.poll(10, TimeUnit.SECONDS);
        assertEquals(0, card.getExchangeInfo().getStatus());
    }

    private long group;

    /**
     * The group's maker gets a code (as the invite screen asks for it); another user exchanges it
     * for the group's card and confirms with a nickname and a picked avatar through the confirm
     * screen's join presenter. Returns the code; the joiner stays logged in.
     */
    private String joinByCode() throws Exception {
        Backend.logIn(backend.server, "13800009101");
        group = Backend.createGroup("家人群");
        for (int code : new int[]{4129, 4130}) {
            SessionManager.getInstance().getProcessor().registerListener(code, listener);
        }

        GroupCommands.requestAvatarTypeSet(1, group);
        FileInfoRequest made = (FileInfoRequest) events.poll(10, TimeUnit.SECONDS);
        assertEquals(0, made.getResultCode());
        assertEquals(group, made.getFileId());
        String code = made.getFileName();
        assertTrue(code.length() > 0);

        SessionManager.getInstance().logout();
        long joiner = Backend.logIn(backend.server, "13800009102").userId;
        SessionManager.getInstance().getProcessor().registerListener(4130, listener);
        GroupCommands.requestContentSend(code);
        InviteCodeExchangeRequest card = (InviteCodeExchangeRequest) events.poll(10, TimeUnit.SECONDS);
        assertEquals(0, card.getResultCode());
        assertEquals(code, card.getInviteCode());
        assertEquals(group, card.getExchangeInfo().getGroupId());
        assertEquals("家人群", card.getExchangeInfo().getGroupName());
        assertEquals(0, card.getExchangeInfo().getStatus());

        final BlockingQueue<Integer> joined = new ArrayBlockingQueue<>(1);
        WechatInviteController presenter = new WechatInviteController(new WechatInviteController.InviteCallback() {
            @Override
            public void onInviteResult(boolean ok, String message, int status) {
                joined.add(ok ? status : -1);
            }
        });
        // The avatar picked on the confirm screen is a local file: it is uploaded first.
        File avatar = File.createTempFile("avatar", ".jpg");
        FileOutputStream out = new FileOutputStream(avatar);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        out.close();
        presenter.setInviteInfo(group, joiner, "小明", 1, 1, 1, 1, avatar.getPath(), "");
        assertEquals(Integer.valueOf(3), joined.poll(10, TimeUnit.SECONDS));
        presenter.release();
        return code;
    }
}
