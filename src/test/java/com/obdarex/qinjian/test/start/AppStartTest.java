package com.obdarex.qinjian.test.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.test.ServerAtStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts: the manifest's Application is created, and the launcher shows the guide on the
 * first start and the splash, which moves on by itself after 3 s, on the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerAtStart {

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main.setClassName(app, name));
        return controller.setup().get();
    }

    @Test
    public void firstStartShowsGuideThenSplash() throws Exception {
        assertEquals("com.obdarex.qinjian.QinJianApplication", RuntimeEnvironment.getApplication().getClass().getName());

        Activity first = launch();
        assertEquals("com.obdarex.qinjian.activity.LogoSloganActivity", first.getClass().getName());
        View pager = first.findViewById(R.id.guide_viewpager);
        assertNotNull(pager);
        assertEquals(5, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());
        assertNull(first.findViewById(R.id.logoslogan_logo));
        // The guide waits for its enter button; nothing moves on by itself.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(first.isFinishing());
        // Its last page's enter button leaves for the phone-number screen.
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        first.findViewById(R.id.guide_enter_iv).performClick();
        assertTrue(first.isFinishing());
        assertEquals("com.obdarex.qinjian.activity.SendSmsActivity",
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Activity second = launch();
        assertNull(second.findViewById(R.id.guide_viewpager));
        assertNotNull(second.findViewById(R.id.logoslogan_logo));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(second.isFinishing());
        // Without a session the splash hands on to the phone-number screen.
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals("com.obdarex.qinjian.activity.SendSmsActivity", next.getComponent().getClassName());
    }
}
