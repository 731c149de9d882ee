package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AboutActivity;
import com.obdarex.qinjian.activity.BrowserActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.upgrade.UpgradeDialog;
import com.obdarex.qinjian.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The about screen: its site link opens the browser; a manual check offers a published release, which downloads. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpgradeTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void siteOpensInTheBrowser() {
        // setup runs the activity through its start-up calls so its views exist before the click.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_official).performClick();
        // getNextStartedActivity gives null when nothing was started, so a missing launch fails on
        // the next line with a NullPointerException rather than a failed assertion.
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://www.vendor.example", browser.getStringExtra("key_browser_path"));
    }

    @Test
    public void manualCheckOffersThePublishedRelease() throws Exception {
        backend.server.publishUpgrade(2, "2.0.0", "新相册", 0, new byte[] {1, 2, 3});
        Dialog offer = check();
        assertTrue(offer.isShowing());
        // The dialog's log text is the text given to publishUpgrade, "新相册".
        assertEquals("新相册", ((TextView) offer.findViewById(R.id.text_log)).getText().toString());
        download((UpgradeDialog) offer);

        // a later release, checked for on the about screen opened again, is the one installed
        backend.server.publishUpgrade(3, "3.0.0", "新日历", 0, new byte[] {4, 5, 6, 7});
        // check ignores the dialog left by the first check, so only the offer for the later
        // release can end its wait.
        UpgradeDialog later = (UpgradeDialog) check();
        download(later);
        later.getUpgradeButton().performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The path of the package handed to install must end in the later release's version,
        // 3.0.0, not 2.0.0; the path itself is the failure message.
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("_3.0.0.apk"));
    }

    /** A manual check on a new about screen: the upgrade dialog it shows. */
    private static Dialog check() throws Exception {
        // Remembered so the loop can tell a new offer from a dialog left by an earlier check.
        Dialog before = ShadowDialog.getLatestDialog();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_version).performClick();
        Dialog offer = null;
        // At most 200 rounds of 50 ms, about 10 seconds of real time. offer starts null, so the
        // loop always runs at least once.
        for (int i = 0; i < 200 && !(offer instanceof UpgradeDialog && offer != before); i++) {
            // Runs the tasks queued on the main looper, so a dialog posted there is shown before
            // the latest one is read.
            shadowOf(Looper.getMainLooper()).idle();
            offer = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        assertTrue(offer instanceof UpgradeDialog);
        return offer;
    }

    /** The dialog downloads the package; its button then offers to install it. */
    private static void download(UpgradeDialog offer) throws Exception {
        // final so the anonymous Callable can read it.
        final TextView button = offer.getUpgradeButton();
        button.performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the button's text equals the app's install string.
                return button.getText().toString().equals(AppUtils.getResString(R.string.upgrade_install));
            }
        });
    }
}
