/*
 * LocationActivity is driven with a simulated device fix. locate is package-visible and is shared
 * with the other location tests. The test checks the nearby list, runs a keyword search through
 * its input tips and results, chooses a row and confirms. It then reads the GeoPoint the screen
 * returns.
 */
package com.obdarex.qinjian.test.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.obdarex.core.process.db.entity.GeoPoint;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.LocationActivity;
import com.obdarex.qinjian.adapter.PoiSearchAdapter;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Pick a place: the device's location shows nearby places, a search narrows them, the chosen one is returned. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /**
     * idleFor advances the main looper clock by one second, so delayed tasks run as well as those
     * already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** The device finds itself at the place; the screen takes the fix. */
    static void locate(Activity activity, double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix reaches the listeners on the LocationManager of the activity's context, and the
        // idle lets the screen handle it.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    private static List<PoiItem> shown(LocationActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.locationsel_loclist);
        // The cast needs the list's adapter to be the PoiSearchAdapter itself.
        return ((PoiSearchAdapter) list.getAdapter()).getItems();
    }

    @Test
    public void nearbyPlacesSearchAndChoice() {
        com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class).setup();
        LocationActivity activity = controller.get();
        locate(activity, 39.9140, 116.4105);

        // the device's place first, then the places within 2 km, nearest first
        List<PoiItem> nearby = shown(activity);
        assertEquals("王府井大街138号", nearby.get(0).getTitle());
        assertEquals("星巴克(王府井店)", nearby.get(1).getTitle());
        assertTrue(nearby.size() > 4);
        for (PoiItem p : nearby.subList(1, nearby.size())) {
            // distanceTo is in metres, so each place must lie within 2 km of the device's place.
            // The title is the failure message.
            assertTrue(p.getTitle(), p.getLatLonPoint().distanceTo(nearby.get(0).getLatLonPoint()) <= 2000);
        }

        AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.search_keyword);
        search.setText("公园");
        idle();
        // input tips: the city's places that hold the typed text
        assertEquals("北海公园", search.getAdapter().getItem(0));
        // Exactly two tips, with 北海公园 first.
        assertEquals(2, search.getAdapter().getCount());
        // The search key on the keyboard starts the search for "公园".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        List<PoiItem> found = shown(activity);
        // Three rows: one ahead of the two parks, which the checks skip, then the parks in order.
        assertEquals(3, found.size());
        assertEquals("北海公园", found.get(1).getTitle());
        assertEquals("景山公园", found.get(2).getTitle());

        ListView list = (ListView) activity.findViewById(R.id.locationsel_loclist);
        // Position 2 is 景山公园.
        list.performItemClick(null, 2, 2);
        idle();
        activity.findViewById(R.id.location_title_right_content).performClick();

        // The title bar's right item must set RESULT_OK and the result intent before the screen
        // finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        GeoPoint place = (GeoPoint) result.getSerializableExtra(LocationActivity.KEY_LOACTION);
        assertEquals("景山公园", place.getName());
        // the app stores the pair the other way round, and its readers read it so
        assertEquals(39.9249, place.getLongitude(), 1e-6);
        assertEquals(116.3967, place.getLatitude(), 1e-6);
        assertTrue(activity.isFinishing());
    }
}
