package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.GroupRequest;
import com.obdarex.qinjian.feed.WechatInviteController;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Steps the group tests share: a second member, a person's invitations, a list's rows. */
public final class Groups {
    private Groups() {
    }

    /**
     * The person with this number joins the group through its WeChat link, as the link's confirm
     * screen does; then the one who was logged in logs in again. Returns the new member's uid.
     */
    public static long memberJoinsByLink(StubServer server, long gid, String mobile, String back) throws Exception {
        SessionManager.getInstance().logout();
        long uid = Backend.logIn(server, mobile).userId;
        final BlockingQueue<Boolean> joined = new ArrayBlockingQueue<>(1);
        WechatInviteController link = new WechatInviteController(new WechatInviteController.InviteCallback() {
            @Override
            public void onInviteResult(boolean ok, String message, int status) {
                joined.add(ok);
            }
        });
        link.setInviteInfo(gid, uid, "小红", 1, 1, 1, 1, "/i/a.png", "");
        assertEquals(Boolean.TRUE, joined.poll(10, TimeUnit.SECONDS));
        link.release();
        SessionManager.getInstance().logout();
        Backend.logIn(server, back);
        return uid;
    }

    /** Logs the invited person in; their invitations then hold the group's. */
    static void awaitInvitation(StubServer server, String mobile, final long uid, final long gid) throws Exception {
        SessionManager.getInstance().logout();
        Backend.logIn(server, mobile);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (GroupRequest invite : DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                        .getInviteDao().getGroupInviteList()) {
                    if (invite.getGroupId() == gid) return true;
                }
                return false;
            }
        });
    }

    /** The row of the screen's list that shows the text, once the list has it ("" for any row). */
    static View row(final Activity screen, final int listId, final String text) throws Exception {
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
