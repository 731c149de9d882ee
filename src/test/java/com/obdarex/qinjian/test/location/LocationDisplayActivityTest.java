/*
 * A post's place is shown on the map. The first test creates a group, writes a post on its home,
 * and picks a place in LocationActivity, which is built from the request the publish screen
 * started. Robolectric does not pass the result back itself, so the test hands it over. After
 * publishing, the location text in the feed opens LocationDisplayActivity. The test then checks
 * the single marker's title, its position, and the camera target. The second test starts the
 * display screen directly with a long Cyrillic address and checks how the marker's title is cut.
 */
package com.obdarex.qinjian.test.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.Marker;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.LocationActivity;
import com.obdarex.qinjian.activity.LocationDisplayActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.feed.GroupHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** View a post's place: tapped on the group home, the place is marked on the map, with its name, and the map is centred on it. */
@RunWith(RobolectricTestRunner.class)
public class LocationDisplayActivityTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137011");

    @Test
    public void aPostsPlaceIsMarkedAndCentred() throws Exception {
        MapsInitializer.setNetworkEnable(false);
        Backend.createGroup("家人群");
        FeedFlowActivity home = GroupHome.open("家人群");
        FeedPublishActivity publish = GroupHome.publish(home);
        ((EditText) publish.findViewById(R.id.feed_item_text)).setText("到了");
        // the place picked among those near the device (in Beijing)
        publish.findViewById(R.id.feedpublish_location_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        LocationActivity places = Robolectric.buildActivity(LocationActivity.class, pick.intent).setup().get();
        // Same fix as in LocationActivityTest, so row 1 is the first nearby place, 星巴克(王府井店).
        LocationActivityTest.locate(places, 39.9140, 116.4105);
        ((ListView) places.findViewById(R.id.locationsel_loclist)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        places.findViewById(R.id.location_title_right_content).performClick();
        // The place screen's result goes back to the publish screen by hand, under the same
        // request intent.
        shadowOf(publish).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        publish.findViewById(R.id.title_right_text).performClick();
        // The method reference serves as the Callable that await polls.
        Backend.await(publish::isFinishing);

        RecyclerView list = (RecyclerView) home.findViewById(R.id.feedflow_recyclerview);
        GroupHome.find(list, R.id.feedflow_header_loction_text).performClick();
        LocationDisplayActivity activity = Robolectric.buildActivity(LocationDisplayActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling runs the work the screen posted, so the marker and camera are set before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = (MapView) activity.findViewById(R.id.map);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals("星巴克(王府井店)", markers.get(0).getTitle());
        // Position and camera are checked to within 0.02 degrees.
        assertEquals(39.914, markers.get(0).getPosition().latitude, 0.02);
        assertEquals(116.41, map.getMap().getCameraPosition().target.longitude, 0.02);
    }

    /** A long address in two-byte letters (Cyrillic) is cut to 40 with the ellipsis in the marker. */
    @Test
    public void aLongCyrillicAddressIsCutInTheMarker() throws Exception {
        MapsInitializer.setNetworkEnable(false);
        String address = "Москва, Тверская улица, дом семь, второй подъезд";
        // start is given the application context, so the intent it starts is read from the
        // application's shadow.
        LocationDisplayActivity.start(RuntimeEnvironment.getApplication(), 55.76, 37.61, address);
        LocationDisplayActivity activity = Robolectric.buildActivity(LocationDisplayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Marker> markers = ((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        // The expected title is the address's first 39 characters followed by the ellipsis string
        // resource.
        assertEquals(address.substring(0, 39) + activity.getString(R.string.diandiandian), markers.get(0).getTitle());
    }
}
