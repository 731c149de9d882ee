package com.obdarex.qinjian.test.i18;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AboutActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The app's own version: the about screen shows it, and a release of that version is not offered as newer. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    @Test
    public void aReleaseOfTheInstalledVersionIsNotOffered() throws Exception {
        server.publishUpgrade(1, "1.0", "同一版本", 0, new byte[] {1});
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("当前版本 1.0", ((TextView) about.findViewById(R.id.about_nowcurrent)).getText().toString());
        about.findViewById(R.id.about_version).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null
                        && about.getString(R.string.update_is_newest).equals(text(ShadowToast.getLatestToast().getView()));
            }
        });
    }

    /** The tip toast's text (its view holds an icon and the text). */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = text(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
