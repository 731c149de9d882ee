/*
 * Plays a QR-code invitation through real screens: the friend's own code is drawn on the user QR
 * screen and decoded with Backend.scan, then the group's owner opens the invite screen and the
 * scanner is fed that result. The confirm screen it starts sends the invitation. Logging out and
 * in switches the session between the two users, so the steps must run in this order;
 * Groups.awaitInvitation logs the friend in again at the end and waits for the group among their
 * invitations.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.Result;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.InviteActivity;
import com.obdarex.qinjian.activity.InviteConfirmActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.UserQRCodeActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Inviting a person whose QR code (my QR code screen) was scanned: the scanner hands them to the confirm screen. */
@RunWith(RobolectricTestRunner.class)
public class InviteByQrCodeTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void personInvitedByQrCodeHasTheInvitation() throws Exception {
        // The friend's uid is kept to read their invitations at the end.
        long friend = Backend.logIn(backend.server, "13800009621", "小明").userId;
        // the friend shows my QR code (the Me tab's row)
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.userinfo_myre_layout).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(UserQRCodeActivity.class.getName(), mine.getComponent().getClassName());
        // The code is read off the drawn view while the friend is still logged in, before the user
        // changes.
        Result code = Backend.scan(Robolectric.buildActivity(UserQRCodeActivity.class, mine).setup().get()
                .findViewById(R.id.user_qr_view));
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800009622");
        long gid = Backend.createGroup("扫码群");

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class,
                new Intent().putExtra("key_gid", gid).putExtra("key_name", "扫码群")).setup().get();
        invite.findViewById(R.id.invite_qrcode_layout).performClick();
        // Only create() is run: the scanner is never started or resumed, and the decoded result is
        // handed in directly below.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(invite).getNextStartedActivity()).create().get();
        scanner.handleDecode(code, null, 1f);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(InviteConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The scanner closes itself after passing the person on.
        assertTrue(scanner.isFinishing());
        final InviteConfirmActivity confirm = Robolectric.buildActivity(InviteConfirmActivity.class, next).setup().get();
        // the group's name and size head the page
        Backend.await(() -> "扫码群（1人）".contentEquals(((TextView) confirm.findViewById(R.id.invite_confirm_title1_tv)).getText()));
        confirm.findViewById(R.id.invite_invite_btn).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirm.isFinishing();
            }
        });
        // Read only after the confirm screen has finished, so the latest toast is the invite's own
        // message.
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        Groups.awaitInvitation(backend.server, "13800009621", friend, gid);
    }
}
