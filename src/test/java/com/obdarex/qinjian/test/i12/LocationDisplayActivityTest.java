package com.obdarex.qinjian.test.i12;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.Marker;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.LocationDisplayActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** View a location: the place is marked on the map, with its address, and the map is centred on it. */
@RunWith(RobolectricTestRunner.class)
public class LocationDisplayActivityTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void placeIsMarkedAndCentred() {
        MapsInitializer.setNetworkEnable(false);
        LocationDisplayActivity.start(RuntimeEnvironment.getApplication(), 116.3975, 39.9087, "北京市东城区东长安街天安门");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LocationDisplayActivity activity = Robolectric.buildActivity(LocationDisplayActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MapView map = (MapView) activity.findViewById(R.id.map);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals("北京市东城区东长安街天安门", markers.get(0).getTitle());
        assertEquals(39.9087, markers.get(0).getPosition().latitude, 1e-4);
        assertEquals(116.3975, map.getMap().getCameraPosition().target.longitude, 1e-4);
    }
}
