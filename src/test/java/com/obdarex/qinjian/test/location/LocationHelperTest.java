/*
 * LocationHelper delivers device fixes to its listeners. It is a singleton, so freshHelper clears
 * sInstance by reflection and each test gets a new helper with the recording callback added. The
 * first test checks that a fix is delivered, that a second request within 15 s is answered from
 * the cache, and that an aged cache makes the helper ask again until the timeout. The second
 * checks that without a fix the listener gets null after the timeout and locating is false.
 */
package com.obdarex.qinjian.test.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.obdarex.qinjian.location.LocationEntity;
import com.obdarex.qinjian.location.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The device's fix reaches LocationHelper's listeners; no fix gives null after the timeout. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<LocationEntity> results = new ArrayList<LocationEntity>();
    private final LocationHelper.LocationCallback callback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationResult(LocationEntity entity) {
            results.add(entity);
        }
    };

    private LocationHelper freshHelper() throws Exception {
        Field f = LocationHelper.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        // The static field takes null as its receiver and is set to null, so getInstance builds a
        // new helper.
        f.set(null, null);
        LocationHelper helper = LocationHelper.getInstance();
        helper.addListener(callback);
        return helper;
    }

    @Test
    public void deviceFixReachesTheListenerAndIsCachedForASecondCaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocationHelper helper = freshHelper();
        helper.startLocation(context, -1, false);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9088);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling delivers the fix to the callback on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        LocationEntity entity = results.get(0);
        assertEquals(39.9088, entity.getLatitude(), 1e-9);

        // within 15 s a single-fix request answers from the cache
        helper.startLocation(context, -1, false);
        assertEquals(2, results.size());
        // The cached answer is the same entity as the first one.
        assertEquals(entity, results.get(1));

        // once the fix is 15 s old a request asks the device again, and ends at the timeout
        helper.lastLocateTime -= 15000;
        helper.startLocation(context, -1, false);
        // Thirteen seconds on the main looper clock pass the timeout, as the checks below require.
        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        assertEquals(3, results.size());
        assertTrue(!helper.locating);
    }

    @Test
    public void noFixGivesNullAfterTimeout() throws Exception {
        LocationHelper helper = freshHelper();
        helper.startLocation(RuntimeEnvironment.getApplication(), -1, false);
        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        // The timeout hands the listener null.
        assertNull(results.get(0));
        assertTrue(!helper.locating);
    }
}
