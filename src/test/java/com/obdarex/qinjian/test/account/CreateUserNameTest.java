/*
 * Builds the name-only sign-up screen with the rule's session. The session's curPage must be 2
 * before a name is sent. After a name is typed and the completion button tapped, the screen it
 * starts must be the main screen, and curPage must be 0.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateUserNameActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The name-only sign-up: until a name is sent the next start asks to log in; then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateUserNameTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136002");

    @Test
    public void sentNameOpensTheMainScreen() throws Exception {
        CreateUserNameActivity screen = Robolectric.buildActivity(CreateUserNameActivity.class).setup().get();
        // Checked before any name is sent, so the later 0 is shown to come from sending it.
        assertEquals(2, SessionManager.getInstance().getSession().curPage);
        ((EditText) screen.findViewById(R.id.createuser_name)).setText("张三");
        screen.findViewById(R.id.createuser_btn_complete).performClick();

        // The intent the completion button started is read here.
        Intent main = Screens.nextStarted(screen);
        assertEquals(QinJianMainActivity.class.getName(), main.getComponent().getClassName());
        // Sending the name moves curPage from 2 to 0.
        assertEquals(0, SessionManager.getInstance().getSession().curPage);
    }
}
