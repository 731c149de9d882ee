/*
 * Shows one fixed point, read from intent extras, on an AMap 2D map. The marker's title is the
 * address and its info window opens at once. onCreate reads the extras, forwards state to the
 * MapView and builds the map once. It also sends a single-uid request for the session user. Acks,
 * including push code 8193 added in initPushCodes, go to LocationDisplayRefreshTask on the UI
 * thread, which can call refreshUi to redraw the marker.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.FavoriteItem;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.UidListSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

public class LocationDisplayActivity extends QinJianBaseActivity implements AMap.InfoWindowAdapter,
    AckListener{

    private double longitude;
    private double latitude;
    private String address;
    private MapView mapView;
    private AMap map;
    private MarkerOptions markerOptions;
    private FavoriteItem locationEntity;

    ContactInfo infoWindowData = new ContactInfo();
    private TitleLayout titleLayout;
    
    private static final String ENTER_KEY_LONGITUDE = "key_longitude";
    private static final String ENTER_KEY_LATITUDE = "key_latitude";
    private static final String ENTER_KEY_ADDRESS = "key_address";
    
    @Override
    protected void initPushCodes() {
        // Adds 8193 to the push codes the base activity listens for, so those pushes also reach
        // onAck.
        pushCodes.add(8193);
    }

    public static void start(Context context, double latitude,double longitude,String address) {
        Intent intent = new Intent(context,LocationDisplayActivity.class);
        intent.putExtra(ENTER_KEY_LONGITUDE, longitude);
        intent.putExtra(ENTER_KEY_LATITUDE, latitude);
        intent.putExtra(ENTER_KEY_ADDRESS, address);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displayloction);
        locationEntity = (FavoriteItem) getIntent().getSerializableExtra("key_content");
        initTitle();
        
        // Missing extras default to 0, which places the marker at 0,0.
        longitude = getIntent().getDoubleExtra(ENTER_KEY_LONGITUDE, 0);
        latitude = getIntent().getDoubleExtra(ENTER_KEY_LATITUDE, 0);
        address = getIntent().getStringExtra(ENTER_KEY_ADDRESS);
        
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m,new LocationDisplayCloseListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.location_displaytitle),0,null);
        titleLayout.getRightContent().setVisibility(View.VISIBLE);
    }


    private void initMap() {
        // Map setup and the marker run only once, while map is null. The uid request below is sent
        // on every call.
        if (map == null) {
            map = mapView.getMap();
            map.setInfoWindowAdapter(this);
            showLocationMarker();
        }
        UidListSender.sendSingleUidRequest(SessionManager.getInstance().getUid());
    }

    private void showLocationMarker() {
        LatLng latLng = new LatLng(latitude, longitude);
        markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        // Long addresses are cut to 40 characters with an ellipsis, so the info window stays
        // short.
        markerOptions.title(AppUtils.truncateWithEllipsis(address, 40));
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_weizhidangqian_n_m));
        // The info window is opened as the marker is added, without waiting for a tap.
        map.addMarker(markerOptions).showInfoWindow();
        CameraPosition cameraPosition = new CameraPosition(latLng, 17, 30, 0);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
        // Jumps straight to zoom 17, tilt 30 with no animation. This version does not catch map
        // exceptions.
        animateOrMove(update, null, false);
    }
    
    /**
     * Draws the location marker again, so its info window shows the current data.
     */
    void refreshUi() {
        // Clearing first keeps the redraw from stacking a second marker on the first.
        map.clear();
        showLocationMarker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    
    private void animateOrMove(CameraUpdate update, AMap.CancelableCallback cbk, boolean isAnimate) {
        if (isAnimate) {
            map.animateCamera(update, 1000, cbk);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * Returning null from both adapter methods lets the map draw its default info window for the
     * marker.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onAck(ResponseEntity entity) {
        // runOnUiThread makes the refresh task run on the UI thread whichever thread delivers the
        // ack.
        runOnUiThread(new LocationDisplayRefreshTask(this, entity));
    }
}
