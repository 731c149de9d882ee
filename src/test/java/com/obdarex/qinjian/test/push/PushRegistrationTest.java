/*
 * Logs a user in against the test back end and starts the main screen. It then waits until the
 * push SDK holds a token and the back end's log shows that token registered for the user's uid.
 */
package com.obdarex.qinjian.test.push;

import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen of a logged-in user registers for pushes, and the device token reaches the back end. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void mainScreenRegistersThePushToken() throws Exception {
        final long uid = Backend.logIn(backend.server, "13800003304").userId;
        Robolectric.buildActivity(QinJianMainActivity.class).setup();
        // A null token keeps the wait going. Otherwise the log line is matched against the token
        // the SDK holds at that moment.
        Backend.await(() -> XGPushConfig.getToken(RuntimeEnvironment.getApplication()) != null
                && backend.server.log().contains("push token of uid " + uid + ": " + XGPushConfig.getToken(RuntimeEnvironment.getApplication())));
    }
}
