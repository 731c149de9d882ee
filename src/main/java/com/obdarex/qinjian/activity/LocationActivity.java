/*
 * Location picker on an AMap 2D map. It asks LocationHelper for a fix, reverse-geocodes the map
 * center and runs POI searches. One search is by keyword in the city of locationInfo; the other is
 * for places within 2000 m of a point. Its results go back as a GeoPoint in the activity result.
 * Listener objects built with this activity carry callbacks into package-level methods. onCreate
 * wires clicks, then views and the map, then the list and location request. MapView lifecycle
 * calls are forwarded. changeHistory and finishedKeys hold "lat_lng" center keys that
 * isPositionManualMoved checks to judge camera changes.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdarex.core.process.db.entity.GeoPoint;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.PoiSearchAdapter;
import com.obdarex.qinjian.location.LocationEntity;
import com.obdarex.qinjian.location.LocationHelper;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationActivity extends QinJianBaseActivity {

    public static final String KEY_LOACTION = "key_loaction";

    
    TextView addressView;
    private View locationButton;
	private ImageView centerPointIcon;
	
	/**
	 * A value of -1 in either coordinate means no point is selected yet. sendLocation refuses to
	 * send in that state.
	 */
	double selectedLatitude = -1;	
	double selectedLongitude = -1;
	
	/**
	 * Joins latitude and longitude in history keys and log text, for example "30.5_114.3".
	 */
	String separator = "_";
	
    protected HintDialog dialog;
    
    PoiSearchAdapter adapter;
    
    LocationEntity locationInfo;
        
    String title;
    
    String snippet;
    
    PoiSearch.Query query;
    
    private PoiSearch poiSearch;

    PoiResult poiResult;
    private View titleContent;
    AutoCompleteTextView searchEdit;
    private ImageView searchIcon;
    ListView poiListView;
    private String keyword;
    private int pageIndex;
    private MapView mapView;
    private AMap map;
    private UiSettings uiSettings;
    
    private GeocodeSearch geocodeSearch;
    
    protected double initLatitude;
    protected double initLongitude;
    
    PoiSearch.Query nearbyQuery;
    private PoiSearch nearbySearch;
    
    boolean searchPending = false;
    
    /**
     * Ordered camera-center keys. findHistoryIndex searches it newest first.
     */
    List<String> changeHistory = new ArrayList<String>();
    /**
     * Keys counted as finished. isPositionManualMoved checks whether the key before the current
     * center is present here.
     */
    Map<String, Integer> finishedKeys = new HashMap<String, Integer>();
    
    
    /**
     * Each listener below is built with this activity during construction, so all exist before
     * onCreate attaches them.
     */
    private TextWatcher textWatcher = new LocationSearchTextWatcher(this);
    
    private AdapterView.OnItemClickListener itemClickListener = new PoiItemClickListener(this);

    private OnClickListener searchClickListener = new NoopClickListener(this);
    
    private OnClickListener locationClickListener = new RefreshClickListener(this);
    
    private GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeResultListener(this);
    
    private OnCameraChangeListener cameraChangeListener = new CameraChangeListener(this);
    private LocationHelper.LocationCallback locationListener = new LocationResultCallback(this);
    
    private PoiSearch.OnPoiSearchListener poiListener = new LocationPoiSearchListener(this);

    /**
     * The request code comes back to the caller's onActivityResult together with the GeoPoint
     * extra.
     */
    public static void start(Activity context, int requestLocation) {
        Intent intent = new Intent(context, LocationActivity.class);
        context.startActivityForResult(intent, requestLocation);
    }

    /**
     * Launched through the Fragment, so the result is delivered to that fragment.
     */
    public static void startFromFragment(Fragment context, int requestCode) {
        Intent intent = new Intent(context.getActivity(), LocationActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.loaction_activity);
    	
    	// initViews must run before initList: initList uses poiListView, titleContent and
    	// addressView, which initViews looks up.
    	initClicks();
        initViews(savedInstanceState);
        initList();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(className, "ChatModeLocationFragment is onDestroy");
        // The camera listener is detached before the map is destroyed, so no camera callback
        // reaches the torn-down activity.
        map.setOnCameraChangeListener(null);
        mapView.onDestroy();
        
        changeHistory.clear();
        finishedKeys.clear();
        
        // The collections are nulled after destroy. findHistoryIndex checks for null, so a late
        // call returns -1.
        changeHistory = null;
        finishedKeys = null;
        LocationHelper.getInstance().removeListener(locationListener);
    }
    
    private void initViews(Bundle savedInstanceState) {
        titleContent = findViewById(R.id.location_title_middle_content);
        
        searchEdit = (AutoCompleteTextView) findViewById(R.id.search_keyword);
        searchEdit.setAlpha(0.9f);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(new LocationSearchEditorListener(this));
        searchEdit.clearFocus();
        // Hides the keyboard using the search box's window token.
        hideKeyboard(this, searchEdit);
        poiListView = (ListView) findViewById(R.id.locationsel_loclist);
        poiListView.setOnItemClickListener(itemClickListener);
        
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(searchClickListener);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before initMap reads the map from
        // it.
        mapView.onCreate(savedInstanceState);
        
        centerPointIcon = (ImageView) findViewById(R.id.map_center_point);
        addressView = (TextView) findViewById(R.id.map_address);
        
        locationButton = findViewById(R.id.map_location);
        locationButton.setOnClickListener(locationClickListener);

        initMap();
    }
    
    private void initList() {
        adapter = new PoiSearchAdapter();
        poiListView.setAdapter(adapter);
        
        // The listener is removed in onDestroy, so location updates stop reaching this activity.
        LocationHelper.getInstance().addListener(locationListener);
        
        requestLocation();
        
        titleContent.setVisibility(View.VISIBLE);
        poiListView.setVisibility(View.VISIBLE);
        addressView.setVisibility(View.GONE);
    }

    private void initClicks() {
        findViewById(R.id.location_title_left_content).setOnClickListener(new CloseClickListener(this));

        findViewById(R.id.location_title_right_content).setOnClickListener(new RelocateClickListener(this));
    }
    
    public void hideKeyboard(Activity activity, View view) {
        InputMethodManager seachbox = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        seachbox.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    private void initMap() {
    	// Runs setup only once per activity, while map is still null.
    	if (map == null) {
    		map = mapView.getMap();
    		uiSettings = map.getUiSettings();
    		uiSettings.setZoomControlsEnabled(false);
    		uiSettings.setLogoPosition(2);

    		if (locationInfo != null) {
    		    title = locationInfo.getStreet();
    		    snippet = locationInfo.getAddress();
    		    selectedLatitude = locationInfo.getLatitude();
    		    selectedLongitude = locationInfo.getLongitude();
    		}
    		// If locationInfo is null here, the camera goes to the initial -1,-1 values of the
    		// selected coordinates.
    		moveCamera2Center(selectedLatitude, selectedLongitude, null);
    		
    		geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
            map.setOnCameraChangeListener(cameraChangeListener);
    	}
    }
    
    void moveCamera2Center(double latitude, double longitude, AMap.CancelableCallback cbk) {
        LatLng center = new LatLng(latitude, longitude);
        // Zoom 17, tilt 30 and bearing 0, animated over 1000 ms by animateOrMove.
        CameraUpdate update  = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 17, 30, 0));
        animateOrMove(update, cbk, true);
    }
    
    private void animateOrMove(CameraUpdate update, AMap.CancelableCallback cbk, boolean isAnimate) {
        // Any exception from the map is printed and swallowed, so a failed camera move leaves the
        // camera where it was.
        try {
            if (isAnimate) {
                map.animateCamera(update, 1000, cbk);
            } else {
                map.moveCamera(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    final void requestLocation() {
        addressView.setText(R.string.location_init);
        // addressView shows the initializing text until a result comes back through
        // locationListener.
        LocationHelper.getInstance().startLocation(this, -1, false);
    }
    
    public void searchKeyword() {
        keyword = readText(searchEdit);
        // readText trims the input, so a keyword of only spaces counts as empty and shows the
        // prompt toast.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(R.string.location_input_keyword);
            return;
        }
        doSearchQuery();
    }

    public String readText(EditText key) {
        String content = null;
        // A null box, null text or blank text all give "". Otherwise the trimmed text is returned,
        // for example "  park " becomes "park".
        if (key == null || key.getText() == null
                || key.getText().toString().trim().equals("")) {
            content = "";
        } else {
            content = key.getText().toString().trim();
        }
        return content;
    }
    
    
    protected void doSearchQuery() {
        resetSearch();
        
        pageIndex = 0;

        // Reads the city from locationInfo, so locationInfo must be set before a keyword search
        // runs.
        query = new PoiSearch.Query(keyword, "", locationInfo.getCity());
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageIndex);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        // The shared poiListener gets results for both keyword and nearby searches. query and
        // nearbyQuery hold the latest request of each.
        poiSearch.setOnPoiSearchListener(poiListener);
        poiSearch.searchPOIAsyn();
    }

    private void resetSearch() {
        showLoadingDialog();
    }
    
    final void resetMarker() {
        // map.clear removes every marker. Only one marker is then added back at the selected
        // point, using title and snippet.
        map.clear();
        createMarker(selectedLatitude, selectedLongitude, R.drawable.icon_weizhidangqian_n_m);                
    }
    
    private Marker createMarker(double latitude, double longitude, int marker) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title(title).snippet(snippet);

        options.draggable(true);

        // A resource id of 0 falls back to the current-location icon.
        if (marker != 0) {
            options.icon(BitmapDescriptorFactory
                    .fromResource(marker));
        } else {
            options.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_weizhidangqian_n_m));
        }
        return map.addMarker(options);
    }
    
    /**
     * 搜索周边POI
     */
    void doSearchQuery(String city, Double latitude, Double longitude) {
        // With an empty city no request is made, and the list keeps its old items.
        if (!TextUtils.isEmpty(city)) {
            Logger.d(className, "发起周围POI请求，地理位置信息:" + latitude + "--" + longitude);
            nearbyQuery = new PoiSearch.Query("", "", city);
            nearbyQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
            nearbyQuery.setPageNum(0);// 设置查第一页
            nearbySearch = new PoiSearch(this, nearbyQuery);
            // latitude and longitude are unboxed into doubles here, so both must be non-null. The
            // search radius is 2000 m.
            nearbySearch
                    .setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude,
                            longitude), 2000));

            nearbySearch.setOnPoiSearchListener(poiListener);
            nearbySearch.searchPOIAsyn();// 异步搜索
        }
    }

    final void retryLocation() {
        dismissLoading();
    }

    public void showSelectedPoi() {
        List<PoiItem> currentPoiItems = new ArrayList<PoiItem>();
        
        Bundle bundle = locationInfo.getExtras();
        if (bundle != null) {
            bundle.getString("desc");
        }

        // Shows one list entry for the selected point, with title as both its name and its
        // snippet. locationInfo must be non-null above.
        currentPoiItems.add(0, new PoiItem("", new LatLonPoint(
                selectedLatitude, selectedLongitude), title, title));

        Logger.d(className,
                "onPoiSearched poiItems.size():" + currentPoiItems.size());
        adapter.setItems(currentPoiItems);
    }

    final String currentLocationText() {
        // Log suffix only, for example " | 当前选中位置是：30.5_114.3".
        return " | 当前选中位置是：" + selectedLatitude + separator
                + selectedLongitude;
    }

    final void shakeCenterIcon() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_shake);
        // The listener holds this activity, so it can react when the shake ends.
        shakeAnimation.setAnimationListener(new ShakeAnimationListener(this));
        centerPointIcon.startAnimation(shakeAnimation);
    }

    final void sendLocation() {
        // Sending waits until there is a location, a title and both coordinates differ from the -1
        // sentinel. Otherwise a toast asks the user to wait.
        if (locationInfo == null || title == null || selectedLatitude == -1 || selectedLongitude == -1) {
            ToastUtils.show(R.string.location_send_waitting);
            return;
        }

        GeoPoint geoPoint = new GeoPoint();
        geoPoint.setName(title);
        geoPoint.setLongitude(selectedLatitude);
        geoPoint.setLatitude(selectedLongitude);

        Intent intent = new Intent();
        // The caller reads the point from this extra key in onActivityResult; finish follows right
        // after setResult.
        intent.putExtra(LocationActivity.KEY_LOACTION, geoPoint);
        setResult(RESULT_OK, intent);
        finish();
    }

    void searchAddressByGps(LatLonPoint lpoint) {
        RegeocodeQuery search = new RegeocodeQuery(lpoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系 
        // The result arrives asynchronously at geocodeListener, set in initMap.
        geocodeSearch.getFromLocationAsyn(search);

    }

    boolean isPositionManualMoved(CameraPosition cameraPosition) {
        // Example: history ["30.0_114.0", "30.1_114.1"] and center 30.1_114.1 give index 1. The
        // earlier key "30.0_114.0" is then looked up in finishedKeys.
        int index = findHistoryIndex(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // An index of 0 has no earlier key, and -1 means not found. Both return false.
        if (index > 0 ) {
            if (cameraPosition.target.latitude != selectedLatitude &&
                    cameraPosition.target.longitude != selectedLongitude) {

                String lastKey = changeHistory.get(index - 1);

                // True only when the center differs from the selection in both coordinates and the
                // step before it was never marked finished.
                if (!finishedKeys.containsKey(lastKey)) {
                    Logger.d(className, "上一步没有执行finish操作");
                    return true;
                }
            }
        }
        return false;
    }

    private int findHistoryIndex(double latitude, double longitude) {
        String curKey = latitude + separator + longitude;
        Logger.d(className, "地图可视区变化完成，当前中心点地理位置：" + curKey + currentLocationText());
        if (changeHistory != null) {
            // Searches from the end, so the most recent matching entry wins when a key repeats.
            for (int index = changeHistory.size() - 1; index >= 0; index--) {
                if (curKey.equals(changeHistory.get(index))) {
                    Logger.d(className, "地图可视区变化完成，当前中心点在变化集合中的index：" + index + "变化集合的size：" + changeHistory.size());
                    return index;
                }
            }
         }
        // Also returned when changeHistory is null after onDestroy.
        return -1;
    }

    
}
