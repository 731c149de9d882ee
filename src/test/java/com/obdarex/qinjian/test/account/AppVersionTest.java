package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AboutActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.SettingsActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The app's own version: the about screen shows it, and a release of that version is not offered as newer. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13900139001");

    @Test
    public void aReleaseOfTheInstalledVersionIsNotOffered() throws Exception {
        backend.server.publishUpgrade(1, "1.0", "同一版本", 0, new byte[] {1});
        // the main screen's Me tab opens the settings, whose 关于亲见 row opens the about screen
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.userinfo_setting_layout).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.settings_about).performClick();
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("当前版本 1.0", ((TextView) about.findViewById(R.id.about_nowcurrent)).getText().toString());
        about.findViewById(R.id.about_version).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null
                        && about.getString(R.string.update_is_newest).equals(text(ShadowToast.getLatestToast().getView()));
            }
        });
        // the check asked the cs host as this session's device and the installed version
        String asked = null;
        for (String line : backend.server.log()) if (line.startsWith("config asked")) asked = line;
        assertEquals("config asked by device " + SessionManager.getInstance().getDeviceId() + " of client 1.0", asked);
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
