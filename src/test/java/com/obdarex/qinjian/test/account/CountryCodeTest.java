/*
 * Opens the country picker from the login screen and checks its order and the result it returns.
 * The result is handed to the login screen through receiveResult, because the two activities are
 * built separately and nothing passes results between them. The first test finds 中国 by scanning
 * the list, clicks it, and expects +86 under key_code, which then shows on the code button. The
 * second picks the first row instead and checks that a ten-digit number still enables the send
 * button.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CountryActivity;
import com.obdarex.qinjian.activity.SendSmsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Choosing a country code on the login screen: the list is sorted by pinyin and the pick comes
 * back to the login screen as its code.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

    @Test
    public void pickedCountryComesBackWithItsCode() {
        SendSmsActivity login = Robolectric.buildActivity(SendSmsActivity.class).setup().get();
        login.findViewById(R.id.sendsms_quhao).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CountryActivity.class.getName(), pick.intent.getComponent().getClassName());
        CountryActivity screen = Robolectric.buildActivity(CountryActivity.class, pick.intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
        // The index of the row named 中国, found by scanning every item. If more than one row
        // matches, the last one wins.
        int china = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("中国".equals(((com.obdarex.qinjian.activity.entity.CountryEntity) list.getItemAtPosition(i)).getName())) {
                china = i;
            }
        }
        // "agenting" sorts first
        assertEquals("阿根廷", ((com.obdarex.qinjian.activity.entity.CountryEntity) list.getItemAtPosition(0)).getName());
        // The item click goes to the list's listener, which must set the picker's result.
        shadowOf(list).performItemClick(china);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("+86", shadowOf(screen).getResultIntent().getStringExtra("key_code"));
        // This hands the picker's result to the login screen as if the system had returned it.
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("+86", ((TextView) login.findViewById(R.id.sendsms_quhao)).getText().toString());
    }

    /** With another country's code picked first, a number typed can be sent. */
    @Test
    public void numberTypedAfterAnotherCountryCanBeSent() {
        SendSmsActivity login = Robolectric.buildActivity(SendSmsActivity.class).setup().get();
        login.findViewById(R.id.sendsms_quhao).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        CountryActivity screen = Robolectric.buildActivity(CountryActivity.class, pick.intent).setup().get();
        // Row 0 is 阿根廷, as the first test shows, so the chosen code is not +86.
        shadowOf((ListView) screen.findViewById(R.id.country_lvcountry)).performItemClick(0);
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ((EditText) login.findViewById(R.id.sendsms_sms_edittext)).setText("1145678901");
        // With that code set, a ten-digit number must enable the send button.
        assertTrue(login.findViewById(R.id.sendsms_send_button).isEnabled());
    }
}
