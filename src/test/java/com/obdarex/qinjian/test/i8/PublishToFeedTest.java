package com.obdarex.qinjian.test.i8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.feed.FeedListManager;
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

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A text post written on the publish screen and sent with its title bar's send button shows in
 * the group's feed list (the list the group home screen shows).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishToFeedTest {
    private static final String MOBILE = "13800008001";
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
    public void textPostPublishedShowsInGroupFeed() throws Exception {
        logIn();
        long gid = createGroup("家人群");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPublishActivity.class)
                .putExtra("key_gid", gid).putExtra("key_feed_param_groupname", "家人群");
        FeedPublishActivity publish = Robolectric.buildActivity(FeedPublishActivity.class, intent).setup().get();
        ((android.widget.EditText) publish.findViewById(R.id.feed_item_text)).setText("今天天气真好");
        publish.findViewById(R.id.title_right_text).performClick();

        final AtomicReference<List<ContentPart>> feed = new AtomicReference<>();
        final FeedListManager list = new FeedListManager(gid, 0);
        list.setListener(new FeedListManager.Listener() {
            @Override
            public void onListChanged(boolean success, FeedListManager.UpdateType type, List<ContentPart> entries, ContentPart part, boolean noMore) {
                feed.set(entries);
            }

            @Override
            public void onDetailChanged(boolean success, int type, int pageIndex, int pageSize, String title, String subTitle, String image, int fbStatus) {
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                list.refresh();
                List<ContentPart> rows = feed.get();
                if (rows != null) for (ContentPart row : rows) {
                    if (row instanceof TextMessage && "今天天气真好".equals(((TextMessage) row).getContent())) return true;
                }
                return false;
            }
        });
        assertTrue(publish.isFinishing());
        list.unregister();
    }

    private void logIn() throws Exception {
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
        SessionManager.getInstance().requestSmsCode("+86", MOBILE, false, false, callback);
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        SessionManager.getInstance().join(MOBILE, server.smsCode(MOBILE), false, callback);
        ServerHttpResponseJoinEntity joined = (ServerHttpResponseJoinEntity) results.poll(5, TimeUnit.SECONDS);
        SessionManager.Session session = new SessionManager.Session();
        session.userId = joined.getUserId();
        session.token = joined.getToken();
        session.deviceId = joined.getDeviceId();
        session.mobile = MOBILE;
        SessionManager.getInstance().setSession(session);
    }

    private long createGroup(String name) throws Exception {
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                events.add(res);
            }
        };
        SessionManager.getInstance().getProcessor().addListener(4103, listener);
        SessionManager.getInstance().getProcessor().send(GroupCommands.buildGroupCreate(name, "/i/a.png", 2, 0, "", -1, 1));
        NamedValueResponse created = (NamedValueResponse) events.poll(10, TimeUnit.SECONDS);
        assertNotNull(created);
        SessionManager.getInstance().getProcessor().removeListener(4103, listener);
        return created.getValue();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.call());
    }
}
