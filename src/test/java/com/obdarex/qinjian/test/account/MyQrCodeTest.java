/*
 * Opens the QR code screen and waits until two things hold: the JPEG named after the session's uid
 * in the image cache directory has bytes in it, and the screen's QR view holds a drawable. The
 * test passes only once the code has been both saved and displayed.
 */
package com.obdarex.qinjian.test.account;

import android.widget.ImageView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.UserQRCodeActivity;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/** My QR code screen fetches my code from the server and shows it. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136006");

    @Test
    public void myCodeIsFetchedAndShown() throws Exception {
        UserQRCodeActivity screen = Robolectric.buildActivity(UserQRCodeActivity.class).setup().get();
        final ImageView qr = (ImageView) screen.findViewById(R.id.user_qr_view);
        // The file path is derived from the current session's uid, so uid 42 would give 42.jpg in
        // the image directory.
        final File file = new File(CachePathResolver.getImageDir(), SessionManager.getInstance().getUid() + ".jpg");
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // File.length() returns 0 for a file that does not exist yet, so this one check
                // covers both the missing and the empty file.
                return file.length() > 0 && qr.getDrawable() != null;
            }
        });
    }
}
