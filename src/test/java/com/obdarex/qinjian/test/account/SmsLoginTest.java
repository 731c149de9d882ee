/*
 * Types a mobile number into the phone screen and sends it, then builds the JoinActivity it
 * starts. It enters the SMS code the server recorded for that number. It then checks that
 * CreateUserActivity is started and that the session is logged in with that mobile. Finally it
 * checks that creating the profile screen finishes both login screens.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateUserActivity;
import com.obdarex.qinjian.activity.JoinActivity;
import com.obdarex.qinjian.activity.SendSmsActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in (registering) with an SMS code through the phone and code screens. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    private static final String MOBILE = "13800138000";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void newUserLogsInWithTheSmsCodeAndGoesOnToTheProfile() throws Exception {
        SendSmsActivity phoneScreen = Robolectric.buildActivity(SendSmsActivity.class,
                new Intent().putExtra("key_type", 1)).setup().get();
        EditText phone = (EditText) phoneScreen.findViewById(R.id.sendsms_sms_edittext);
        // The digits are appended one at a time, as typing would, so the field's formatting runs
        // after each change.
        for (char digit : MOBILE.toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        // The field groups the 11 digits 3-4-4 with spaces, so 13800138000 shows as 138 0013 8000.
        assertEquals("138 0013 8000", phone.getText().toString());
        phoneScreen.findViewById(R.id.sendsms_send_button).performClick();

        // The server's answer comes on another thread, so nextStarted idles the main looper up to
        // 200 times, 50 ms apart (about 10 seconds), before failing.
        Intent join = Screens.nextStarted(phoneScreen);
        assertEquals(JoinActivity.class.getName(), join.getComponent().getClassName());
        JoinActivity codeScreen = Robolectric.buildActivity(JoinActivity.class, join).setup().get();
        ((EditText) codeScreen.findViewById(R.id.join_sms_edittext)).setText(backend.server.smsCode(MOBILE));
        // The code in the field was read back from the server's record for MOBILE, so no real SMS
        // is involved.
        codeScreen.findViewById(R.id.join_join_btn).performClick();

        Intent next = Screens.nextStarted(codeScreen);
        assertEquals(CreateUserActivity.class.getName(), next.getComponent().getClassName());
        // Checked only after the next screen has started, because that start follows the server's
        // answer.
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals(MOBILE, SessionManager.getInstance().getSession().mobile);
        // the profile screen closes the login screens under it
        Robolectric.buildActivity(CreateUserActivity.class, next).setup();
        // Only setup of CreateUserActivity is needed: its creation is what finishes the two
        // screens. isFinishing reports this even though neither screen has been destroyed.
        assertTrue(phoneScreen.isFinishing() && codeScreen.isFinishing());
    }
}
