package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A group setting changed on the settings screen: joining now needs the owner's approval. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        ServerConfigManager.getInstance().invalidate();
        for (int i = 0; i < 100 && !ServerConfigManager.getInstance().getApiUrl().startsWith("http://127.0.0.1"); i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void stopServer() throws Exception {
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    @Test
    public void approvalSwitchedOnIsStored() throws Exception {
        long uid = logIn("13800009301");
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                events.add(res);
            }
        };
        SessionManager.getInstance().getProcessor().addListener(4103, listener);
        SessionManager.getInstance().getProcessor().send(GroupCommands.buildGroupCreate("设置群", "/i/a.png", 2, 0, "", -1, 1));
        long gid = ((NamedValueResponse) events.poll(10, TimeUnit.SECONDS)).getValue();
        SessionManager.getInstance().getProcessor().removeListener(4103, listener);

        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                .getGroupDao().getMainGroup(gid).getVerify());
        ((LeftTwoTextRightCheckLayout) screen.findViewById(R.id.groupsetting_shenhe_layout)).getRightCheck().performClick();
        int verify = 0;
        for (int i = 0; i < 200 && verify != 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            verify = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                    .getGroupDao().getMainGroup(gid).getVerify();
        }
        assertEquals(1, verify);
    }

    private long logIn(String mobile) throws Exception {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSendSmsResult(Boolean ok, ServerHttpResponseSendSmsEntity response) {
                results.add(ok);
            }

            @Override
            public void onBaseResult(Boolean ok, ServerHttpResponseBaseEntity response) {
                results.add(ok ? response : Boolean.FALSE);
            }
        };
        SessionManager.getInstance().requestSmsCode("+86", mobile, false, false, callback);
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        SessionManager.getInstance().join(mobile, server.smsCode(mobile), false, callback);
        ServerHttpResponseJoinEntity res = (ServerHttpResponseJoinEntity) results.poll(5, TimeUnit.SECONDS);
        SessionManager.Session session = new SessionManager.Session();
        session.userId = res.getUserId();
        session.token = res.getToken();
        session.deviceId = res.getDeviceId();
        session.mobile = mobile;
        SessionManager.getInstance().setSession(session);
        return res.getUserId();
    }
}
