package com.obdarex.qinjian.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.stubserver.StubServer;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

/**
 * Test support: starts the back-end stand-in on 127.0.0.1, points the app at it through the
 * qinjian.cs.url setting, and clears the app's process-wide singletons, as a new process would
 * (Robolectric keeps static fields from one test to the next); and the steps many tests share:
 * logging in by SMS, creating a group, binding a device, waiting for a condition.
 */
public final class Backend {

    private static final String[] SINGLETONS = {
            "com.obdarex.core.AccountSession", "com.obdarex.core.config.PrefsStore",
            "com.obdarex.core.process.db.DatabaseManager", "com.obdarex.core.resource.ResourceManager",
            "com.obdarex.core.config2.ServerConfigManager", "com.obdarex.core.socket.SocketClientManager",
            "com.obdarex.core.login.SessionManager", "com.obdarex.core.upgrade.UpgradeManager2",
            "com.obdarex.core.upgrade.UpgradeManager", "com.obdarex.sdk.util.PropertyStore",
            "com.obdarex.sdk.http.HttpRequestManager", "com.obdarex.qinjian.feed.AlbumListManager", "com.obdarex.qinjian.feed.PhotoUploadManager", "com.obdarex.qinjian.feed.PhotoSubmitter",
            "com.obdarex.qinjian.feed.NoticeManager", "com.obdarex.qinjian.audio.SoundPlayer", "com.obdarex.qinjian.audio.XiamiPlayer", "com.obdarex.qinjian.notification.NotificationHelper",
            "com.obdarex.qinjian.feed.SingletonManager", "com.obdarex.qinjian.location.LocationHelper#sInstance", "com.obdarex.qinjian.feed.DataCache", "com.obdarex.qinjian.push.PushRegistrar",
            "com.obdarex.voip.sdk.logic.sip.service.EngineLoader", "com.obdarex.voip.sdk.api.WeaverService",
            "com.obdarex.qinjian.voip.CallManager", "com.obdarex.qinjian.voip.GlViewManager",
            "com.obdarex.qinjian.voip.common.CallStatusManager", "com.obdarex.qinjian.voip.common.HeadSetCallBack",
            "com.obdarex.qinjian.voip.common.NetworkStateMonitor", "com.obdarex.qinjian.presenter.CallRequestManager",
            "com.obdarex.socket.receiver.NetworkMonitorReceiver#registered", "com.obdarex.core.receiver.NetworkMonitorReceiver#registered", "com.obdarex.qinjian.presenter.WorldRecommendPresenter",
            "com.obdarex.qinjian.device.DeviceListManager", "com.obdarex.qinjian.feed.MessageListManager", "com.obdarex.qinjian.feed.ItemCache",
            "com.obdarex.qinjian.manager.ControlManager#instances", "com.obdarex.qinjian.manager.DeviceConnectionManager#instances",
            // what ContactController kept of an earlier test's devices (their uids come again)
            "com.obdarex.core.process.controller.ContactController#contacts", "com.obdarex.core.process.controller.ContactController#bigEvents",
            "com.obdarex.core.process.controller.ContactController#settings", "com.obdarex.core.process.controller.ContactController#devices",
            "com.obdarex.core.process.controller.ContactController#music", "com.obdarex.core.process.controller.ContactController#lastContactsDevice",
            // the emoji panel's last page, kept in an earlier test's Application's preferences
            "com.rockerhieu.emojicon.EmojiconRecentsManager#sInstance",
            // the local broadcasts' receivers, among them an earlier test's chat processors: a later
            // test's push made each pull for its own uid, switching the one open database under it
            "android.support.v4.content.LocalBroadcastManager#mInstance",
            // the chat camera panel's controller, with an earlier test's camera open
            "com.obdarex.qinjian.camera.CameraController", "com.obdarex.qinjian.test.album.AlbumScreensTest$DeviceCamera#last"};

    private Backend() {
    }

    public static StubServer start() throws Exception {
        resetSingletons();
        StubServer server = new StubServer().start();
        System.setProperty("qinjian.cs.url", server.baseUrl());
        return server;
    }

    public static void stop(StubServer server) throws Exception {
        if (server != null) server.stop();
        // Back to the build's default: a closed port on this machine, never the fixed hosts.
        System.setProperty("qinjian.cs.url", "http://127.0.0.1:9");
        resetSingletons();
    }

    /**
     * The stand-in for each test of a class, as a JUnit rule: started before the class's @Before
     * methods, the app's addresses pointing at it, and logged in when a number is given; after its
     * @After methods, the session ended and the stand-in stopped.
     */
    public static final class ServerRule implements TestRule {
        private final String mobile;
        public StubServer server;

        public ServerRule() {
            this(null);
        }

        public ServerRule(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public Statement apply(final Statement base, Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    server = start();
                    try {
                        awaitConfig(server);
                        if (mobile != null) {
                            logIn(server, mobile);
                        }
                        base.evaluate();
                    } finally {
                        // Logging out closes the chat socket, so nothing of this test reaches the next one.
                        if (SessionManager.getInstance().isLoggedIn()) {
                            SessionManager.getInstance().logout();
                        }
                        stop(server);
                    }
                }
            };
        }
    }

    /**
     * Robolectric's native runtime sets up its JNI constants on the first call that needs them
     * (decoding a file does), with the JNIEnv of whichever thread called last: when the image
     * loader's threads decode their first pictures together, one runs Java code under another's
     * JNIEnv, the other shows as in the VM, and the next safepoint never completes (the JVM
     * freezes). Decoding once on the main thread before any picture loads, sets them up alone.
     */
    public static void setUpNativeGraphics() throws Exception {
        java.io.File empty = java.io.File.createTempFile("empty", ".png");
        android.graphics.BitmapFactory.decodeFile(empty.getPath());
        empty.delete();
    }

    /** As a restart of the process: every singleton is made again from what was stored. */
    public static void resetSingletons() throws Exception {
        // Before the sandbox's first test (a @BeforeClass) there is no main looper yet, and no
        // singleton either: touching the classes now would fail their static set-up.
        if (android.os.Looper.getMainLooper() == null) return;
        // An earlier test's socket client would still reconnect to the next test's server, and its
        // Application would still take events from the process-wide bus.
        Field socket = Class.forName("com.obdarex.core.socket.SocketClientManager").getDeclaredField("instance");
        socket.setAccessible(true);
        Object client = socket.get(null);
        if (client != null) {
            // Its network receiver may be an earlier test's Application's, which no longer knows it:
            // unregistering would throw halfway and leave the connection open, so it is skipped.
            Field registered = Class.forName("com.obdarex.socket.receiver.NetworkMonitorReceiver").getDeclaredField("registered");
            registered.setAccessible(true);
            registered.set(null, false);
            client.getClass().getMethod("destroy").invoke(client);
        }
        // Before the first Application (a @BeforeClass run first) there is no main looper for a bus
        // yet, and making one would break EventBusHolder for good; the Application makes it then.
        if (android.os.Looper.getMainLooper() != null) {
            Field bus = Class.forName("com.obdarex.core.process.EventBusHolder").getDeclaredField("bus");
            bus.setAccessible(true);
            de.greenrobot.event.EventBus fresh = de.greenrobot.event.EventBus.builder().build();
            bus.set(null, fresh);
            // This test's Application registered itself on the bus in onCreate.
            Object app = org.robolectric.RuntimeEnvironment.getApplication();
            if (app instanceof com.obdarex.qinjian.QinJianApplication) {
                fresh.register(app);
            }
        }
        for (String name : SINGLETONS) {
            String[] parts = (name + "#instance").split("#");
            Field f = Class.forName(parts[0]).getDeclaredField(parts[1]);
            f.setAccessible(true);
            if (f.get(null) instanceof java.util.Map) {
                // a fixed table of per-device managers, whose listeners are earlier tests' screens
                ((java.util.Map<?, ?>) f.get(null)).clear();
            } else {
                f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == long.class ? (Object) 0L : null);
            }
        }
        // The animators still running at an earlier test's end: their frame messages went with its
        // looper's queue, and while the library's lists hold them it schedules no frames for new ones.
        for (String list : new String[]{"sAnimations", "sPendingAnimations", "sDelayedAnims", "sEndingAnims", "sReadyAnims"}) {
            Field f = com.nineoldandroids.animation.ValueAnimator.class.getDeclaredField(list);
            f.setAccessible(true);
            ((java.util.List<?>) ((ThreadLocal<?>) f.get(null)).get()).clear();
        }
        // The cache folder that this test's Application has, as a new process takes it: the first
        // test's kept files (a uid's QR code) whose paths come again with the uids.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.obdarex.core.config.MediaPaths.cacheDir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
    }

    /** Has the app ask the stand-in for its addresses again, and waits until they point at it. */
    public static void awaitConfig(final StubServer server) throws Exception {
        ServerConfigManager.getInstance().invalidate();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServerConfigManager.getInstance().getApiUrl().startsWith(server.baseUrl());
            }
        });
    }

    /** The answers of the login requests: the code request's result, then each join's answer (FALSE if refused). */
    public static final class LoginResults extends LoginCallback {
        private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

        @Override
        public void onSendSmsResult(Boolean ok, ServerHttpResponseSendSmsEntity response) {
            results.add(ok);
        }

        @Override
        public void onBaseResult(Boolean ok, ServerHttpResponseBaseEntity response) {
            results.add(ok ? response : Boolean.FALSE);
        }

        /** The next answer, once there is one. */
        public Object poll() throws Exception {
            return take(results);
        }
    }

    /** Logs in with the SMS code the stand-in sends to the number, as the code screen does. */
    public static SessionManager.Session logIn(StubServer server, String mobile) throws Exception {
        LoginResults results = new LoginResults();
        SessionManager.getInstance().requestSmsCode("+86", mobile, false, false, results);
        assertEquals(Boolean.TRUE, results.poll());
        SessionManager.getInstance().join(mobile, server.smsCode(mobile), false, results);
        return setSession(mobile, (ServerHttpResponseJoinEntity) results.poll());
    }

    /** The same, and gives the account a name, as the first profile does. */
    public static SessionManager.Session logIn(StubServer server, String mobile, String name) throws Exception {
        SessionManager.Session session = logIn(server, mobile);
        final BlockingQueue<ResponseEntity> answers = new ArrayBlockingQueue<>(1);
        ContactInfo info = new ContactInfo();
        info.setName(name);
        info.setAvatar("/i/" + mobile + ".png");
        SessionManager.getInstance().updateProfile(info, new LoginCallback() {
            @Override
            public void onAck(ResponseEntity response) {
                answers.add(response);
            }
        });
        assertEquals(0, take(answers).getResultCode());
        return session;
    }

    /**
     * What the scanner reads from the code that the view shows, once it shows one: zxing, as it
     * reads the camera's frames, with the phone turned a quarter at a time until a frame reads
     * (zxing's finder misses some clean codes in one direction).
     */
    public static Result scan(final View view) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) view).getDrawable() != null;
            }
        });
        Bitmap image = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int turn = 0; ; turn++) {
            try {
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            } catch (NotFoundException e) {
                if (turn == 3) throw e;
            }
            int[] turned = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) turned[x * h + h - 1 - y] = pixels[y * w + x];
            }
            pixels = turned;
            int t = w;
            w = h;
            h = t;
        }
    }

    /** Keeps the join's answer as the session, as the join screen does with it. */
    public static SessionManager.Session setSession(String mobile, ServerHttpResponseJoinEntity joined) {
        SessionManager.Session session = new SessionManager.Session();
        session.userId = joined.getUserId();
        session.token = joined.getToken();
        session.deviceId = joined.getDeviceId();
        session.isNew = joined.isNew();
        session.mobile = mobile;
        SessionManager.getInstance().setSession(session);
        return session;
    }

    /** Creates a group of the logged-in user over the processor; returns its id. */
    public static long createGroup(String name) throws Exception {
        return createGroup(name, 2);
    }

    /** The same with the given privacy (verify type; 4 is a public group the world sees). */
    public static long createGroup(String name, int verifyType) throws Exception {
        return createGroup(name, verifyType, 0);
    }

    /** The same with the given join check (verify; 1 is a manager's approval). */
    public static long createGroup(String name, int verifyType, int verify) throws Exception {
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                events.add(res);
            }
        };
        SessionManager.getInstance().getProcessor().registerListener(4103, listener);
        SessionManager.getInstance().getProcessor().send(GroupCommands.buildGroupCreate(name, "/i/a.png", verifyType, verify, "", -1, 1));
        NamedValueResponse created = (NamedValueResponse) take(events);
        SessionManager.getInstance().getProcessor().unregisterListener(4103, listener);
        assertNotNull(created);
        assertEquals(0, created.getResultCode());
        return created.getValue();
    }

    /** Binds a device to the logged-in user, as the bind screen does; returns the bound device. */
    public static JyQLoveDeviceInfo bindDevice(String deviceId) throws Exception {
        final BlockingQueue<CallEvent> events = new ArrayBlockingQueue<>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity response) {
                if (response instanceof CallEvent) {
                    events.add((CallEvent) response);
                }
            }
        };
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_BIND, listener);
        ContactController.bindDevice(deviceId);
        CallEvent bound = take(events);
        SessionManager.getInstance().getProcessor().unregisterListener(ContactController.EVENT_BIND, listener);
        assertNotNull(bound);
        assertEquals(ContactController.EVENT_BIND, bound.getType());
        assertNull(bound.getError());
        return (JyQLoveDeviceInfo) bound.getData(0);
    }

    /** The next screen that the activity starts, once it has started one (answers come on other threads). */
    public static Intent next(final Activity screen) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(screen).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The queue's next element, once it has one (answers come on other threads). */
    public static <T> T take(final BlockingQueue<T> queue) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !queue.isEmpty();
            }
        });
        return queue.poll();
    }

    /** Runs the main looper until the condition holds (answers come on other threads), at most 60 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
