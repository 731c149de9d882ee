/*
 * Opens the main screen and then the profile screen from its Me tab, and has the server end the
 * session for the rule's number. It checks that both screens finish, that the session is logged
 * out, and that SendSmsActivity is started with key_type 2. It also checks that pressing back on
 * that screen leaves it open.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.SendSmsActivity;
import com.obdarex.qinjian.activity.UserDataActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A session the server ends (its socket told the token is invalid: EmptyPacket) closes the open screens and sends the user to log in again. */
@RunWith(RobolectricTestRunner.class)
public class SessionLostTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137000");

    @Test
    public void lostSessionOpensTheReloginScreenThatBackCannotLeave() throws Exception {
        // the main screen and, from its Me tab, my profile are open
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.userinfo_my_layout).performClick();
        // Building the profile screen from the intent that main's click started makes it a second
        // live screen that the lost session must also close.
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // This is the same number the rule was given, so it is this test's own session that ends.
        backend.server.endSessions("13700137000");
        Backend.await(() -> main.isFinishing() && profile.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // The relogin start is looked for on the application's shadow, not on main's or profile's.
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendSmsActivity.class.getName(), relogin.getComponent().getClassName());
        // key_type is 2 here, against 1 in the first login of SmsLoginTest. A missing extra reads
        // as 0 and fails this check.
        assertEquals(2, relogin.getIntExtra("key_type", 0));

        SendSmsActivity screen = Robolectric.buildActivity(SendSmsActivity.class, relogin).setup().get();
        screen.onBackPressed();
        // isFinishing stays false only if onBackPressed did not call finish, so back cannot leave
        // the relogin screen.
        assertFalse(screen.isFinishing());
    }
}
