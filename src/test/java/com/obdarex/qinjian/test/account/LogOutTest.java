/*
 * Logs out from the settings screen reached through the main screen's Me tab. The exit tap is
 * followed by idling the main looper, so the delayed confirmation dialog shows. The session must
 * still be logged in before the confirm button is tapped. After the tap it must be logged out, and
 * both the settings and main screens must be finishing.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.SettingsActivity;
import com.obdarex.qinjian.test.Backend;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from the settings screen, after confirming: every screen closes. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13900139000");

    @Test
    public void confirmingTheExitLogsOutAndClosesEveryScreen() throws Exception {
        // the main screen's Me tab opens the settings
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.userinfo_setting_layout).performClick();
        // The settings row's tap started the settings screen; its intent builds that screen here.
        Intent open = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.settings_exit).performClick();
        // the confirmation shows 300 ms after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Checked just before confirming, so the logout is shown to come from the confirm button
        // and not from the exit tap.
        assertTrue(SessionManager.getInstance().isLoggedIn());
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
        // The main screen must close too, not just the settings screen.
        assertTrue(main.isFinishing());
    }
}
