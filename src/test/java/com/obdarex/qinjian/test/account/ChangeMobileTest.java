package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.JoinActivity;
import com.obdarex.qinjian.activity.SendSmsActivity;
import com.obdarex.qinjian.activity.UserDataActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Changing my phone number from my profile: new number, its SMS code, then the account moves to it. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest {
    /**
     * It differs from the number the rule logs in with, so the final login shows the account
     * moved.
     */
    private static final String NEW_MOBILE = "13500135001";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13500135000");

    @Test
    public void accountMovesToTheNewNumber() throws Exception {
        // Read before any change, so the last assertion compares against the account as it was.
        long uid = SessionManager.getInstance().getUid();
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        profile.findViewById(R.id.user_data_user_phone).performClick();
        Intent phoneIntent = shadowOf(profile).getNextStartedActivity();
        SendSmsActivity phoneScreen = Robolectric.buildActivity(SendSmsActivity.class, phoneIntent).setup().get();
        ((EditText) phoneScreen.findViewById(R.id.sendsms_sms_edittext)).setText(NEW_MOBILE);
        phoneScreen.findViewById(R.id.sendsms_send_button).performClick();

        // The send button must start the code screen. The intent it started is read here.
        Intent join = Screens.nextStarted(phoneScreen);
        assertEquals(JoinActivity.class.getName(), join.getComponent().getClassName());
        final JoinActivity codeScreen = Robolectric.buildActivity(JoinActivity.class, join).setup().get();
        ((EditText) codeScreen.findViewById(R.id.join_sms_edittext)).setText(backend.server.smsCode(NEW_MOBILE));
        codeScreen.findViewById(R.id.join_join_btn).performClick();
        // The wait ends when the code screen is finishing, and its result is read only after that.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codeScreen.isFinishing();
            }
        });
        // The code screen must close with RESULT_OK, not just close.
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());

        // the new number now logs in to the same account
        assertEquals(uid, Backend.logIn(backend.server, NEW_MOBILE).userId);
    }
}
