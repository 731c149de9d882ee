package com.obdarex.qinjian.test.i6;

import android.widget.ImageView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.UserQRCodeActivity;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/** My QR code screen fetches my code from the server and shows it. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        Backend.logIn(server, "13600136006");
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    @Test
    public void myCodeIsFetchedAndShown() throws Exception {
        UserQRCodeActivity screen = Robolectric.buildActivity(UserQRCodeActivity.class).setup().get();
        final ImageView qr = (ImageView) screen.findViewById(R.id.user_qr_view);
        final File file = new File(CachePathResolver.getImageDir(), SessionManager.getInstance().getUid() + ".jpg");
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.length() > 0 && qr.getDrawable() != null;
            }
        });
    }
}
