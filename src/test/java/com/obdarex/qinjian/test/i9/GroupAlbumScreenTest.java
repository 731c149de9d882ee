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
import android.app.Dialog;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.activity.GroupAlbumListActicity;
import org.robolectric.shadows.ShadowDialog;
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

/** An album created on the group's album screen is listed there. */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumScreenTest {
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
    public void albumCreatedOnTheAlbumScreenIsListed() throws Exception {
        long uid = logIn("13800009401");
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                events.add(res);
            }
        };
        SessionManager.getInstance().getProcessor().addListener(4103, listener);
        SessionManager.getInstance().getProcessor().send(GroupCommands.buildGroupCreate("相册屏群", "/i/a.png", 2, 0, "", -1, 1));
        long gid = ((NamedValueResponse) events.poll(10, TimeUnit.SECONDS)).getValue();
        SessionManager.getInstance().getProcessor().removeListener(4103, listener);

        GroupAlbumListActicity screen = Robolectric.buildActivity(GroupAlbumListActicity.class,
                new Intent().putExtra("key_gid", gid).putExtra("key_Group_name", "相册屏群")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.group_album_listview);
        ListAdapter albums = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ShadowLooper.idleMainLooper();
        assertEquals(0, albums.getCount());
        screen.findViewById(R.id.title_right_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_title_edittext)).setText("春游");
        dialog.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 200 && albums.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(1, albums.getCount());
        assertEquals("春游", ((GroupAlbum) albums.getItem(0)).getTitle());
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
