package com.obdarex.qinjian.test.i4;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen of a logged-in user registers for pushes, and the device token reaches the back end. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
    }

    @After
    public void stopServer() throws Exception {
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    @Test
    public void mainScreenRegistersThePushToken() throws Exception {
        final long uid = Backend.logIn(server, "13800003304").userId;
        Robolectric.buildActivity(QinJianMainActivity.class).setup();
        Backend.await(() -> XGPushConfig.getToken(RuntimeEnvironment.getApplication()) != null
                && server.log().contains("push token of uid " + uid + ": " + XGPushConfig.getToken(RuntimeEnvironment.getApplication())));
    }
}
