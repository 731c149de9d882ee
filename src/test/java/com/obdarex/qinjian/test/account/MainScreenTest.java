/*
 * Starts the app as if a new process found a stored session. setUp binds a device, stores a
 * preference and resets the singletons. The first test idles the splash until it starts the main
 * screen. It then checks the three tabs and the Me tab's link to the profile, and waits for the
 * device tab with no dialog showing. It then opens that tab's pager, which must hold one page. The
 * second test publishes a release, waits for the server's config, then builds the main screen and
 * waits until an UpgradeDialog is showing. The helper showing keeps only the dialogs still on
 * screen.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdarex.core.config.PrefsStore;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.LogoSloganActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.UserDataActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.upgrade.UpgradeDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** A start with a stored session: the splash goes on to the main screen, which shows its tabs and offers a new release. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136003");

    @Before
    public void setUp() throws Exception {
        // This gives the first test a bound device, and with it the device tab.
        Backend.bindDevice("QL0001");
        PrefsStore.getInstance().put("key_show_guidepage", Integer.valueOf(1));
        // A new process reads the session back from the preferences.
        Backend.resetSingletons();
    }

    @Test
    public void splashOpensTheMainScreenWithItsTabs() throws Exception {
        LogoSloganActivity launcher = Robolectric.buildActivity(LogoSloganActivity.class).setup().get();
        // Moves the main looper's clock on by 3 seconds, so the splash's delayed start of the next
        // screen runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(QinJianMainActivity.class.getName(), next.getComponent().getClassName());

        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        // Three tabs are always present, before any device tab.
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // The fragment's simple class name is the failure message, naming the tab that has no
            // view.
            assertNotNull(tab.getClass().getSimpleName(), tab.getView());
        }
        main.findViewById(R.id.main_tab_me).performClick();
        // The Me tab shows pager page 1.
        assertEquals(1, pager.getCurrentItem());
        // the Me tab leads to my profile
        main.findViewById(R.id.userinfo_my_layout).performClick();
        assertEquals(UserDataActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the bound device gets the fourth tab, with its own page; once the devices are loaded no
        // loading dialog covers the screen
        final View deviceTab = main.findViewById(R.id.main_tab_device);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The device tab shows once the devices are loaded. The wait also requires that no
                // dialog is showing.
                return deviceTab.getVisibility() == View.VISIBLE && showing().isEmpty();
            }
        });
        deviceTab.performClick();
        // Runs the work queued by the tab switch before the device pager is read.
        ShadowLooper.idleMainLooper();
        ViewPager devices = (ViewPager) main.findViewById(R.id.main_device_pager);
        assertEquals(View.VISIBLE, devices.getVisibility());
        // One page, for the one device bound in setUp.
        assertEquals(1, devices.getAdapter().getCount());
        assertNotNull(((FragmentPagerAdapter) devices.getAdapter()).getItem(0).getView());
    }

    @Test
    public void aPublishedReleaseIsOfferedOnTheMainScreen() throws Exception {
        backend.server.publishUpgrade(2, "2.0.0", "新相册", 0, new byte[] {1, 2, 3});
        // Waits for the server's config before the main screen is built.
        Backend.awaitConfig(backend.server);
        // The activity is not kept, because the offer is found through ShadowDialog.
        Robolectric.buildActivity(QinJianMainActivity.class).setup();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : showing()) {
                    if (dialog instanceof UpgradeDialog) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The dialogs showing on the screen. */
    private static List<Dialog> showing() {
        List<Dialog> shown = new ArrayList<Dialog>();
        // getShownDialogs also lists dialogs since dismissed, so only those whose isShowing is
        // true are kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }
}
