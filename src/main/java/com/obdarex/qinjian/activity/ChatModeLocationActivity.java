/*
 * Lets the user pick a place on a map and send it as a location message in a chat. onCreate reads
 * the chat target from the intent, sets up the views and map, registers with LocationManager and
 * asks for a fix. onLocationResult centers the map, places a marker and starts a 2000 m nearby POI
 * search, whose results fill the list with the selected point at the top. Camera callbacks store
 * each map center as a "lat_lon" key in cameraHistory and finishedCameraKeys to tell user drags
 * from programmatic moves. A drag is reverse geocoded, which updates the selected point and
 * reloads nearby POIs; send posts the selected title, latitude and longitude.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.message.MessageSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.PoiAdapter;
import com.obdarex.qinjian.location.LocationInfo;
import com.obdarex.qinjian.location.LocationManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ReloadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the listener for clicks, list taps, text edits, POI and geocode searches,
 * camera moves and location results, so all callbacks share the selection fields below.
 */
public class ChatModeLocationActivity extends QinJianBaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AMap.InfoWindowAdapter,
        TextWatcher,
        PoiSearch.OnPoiSearchListener,
        AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener,
        LocationManager.LocationListener {
    private static final String TAG = ChatModeLocationActivity.class.getSimpleName();

    private ReloadLayout reloadLayout;

    private View backButton;
    private View searchLayout;
    AutoCompleteTextView searchKeyword;
    private View searchIcon;
    private ListView poiListView;
    private PoiAdapter poiAdapter;


    private RelativeLayout mapLayout;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;

    private ImageView centerPoint;
    private TextView addressText;
    private View locationButton;

    private GeocodeSearch geocodeSearch;


    /**
     * Filled from intent extras by readIntentExtras and copied unchanged into the outgoing
     * message; each is 0 when its extra is missing.
     */
    protected int messageType;
    protected int chatType;
    protected long toId;
    protected long groupId;

    /**
     * Null until the first location result arrives; search, send, tips and camera handling all
     * check it before acting, and its city scopes every search.
     */
    LocationInfo locationInfo;
    /**
     * The currently selected point that gets sent. It is changed by a location result, a POI tap
     * and a reverse geocode result.
     */
    double latitude;//纬度
    double longitude;//经度
    /**
     * The raw device fix from the last usable location result, kept apart from the selected point.
     */
    private double locLatitude;
    private double locLongitude;
    private String keyword = "";
    /**
     * Title and snippet of the selected point. They label the marker, and title becomes the
     * message content.
     */
    private String title;
    private String snippet;
    private PoiSearch poiSearch;
    /**
     * The latest keyword and nearby queries are kept so onPoiSearched can accept only results
     * whose query equals one of them; any other result falls back to showDefaultPoi.
     */
    private PoiSearch.Query poiQuery;
    private PoiResult poiResult;
    private PoiSearch.Query nearbyQuery;
    private PoiSearch nearbySearch;
    private int pageNum = 0;
    private String pendingAddress = null;

    HintDialog tipDialog;




    private View sendButton;
    private View operationLayout;
    /**
     * Joins latitude and longitude into history keys, e.g. 30.5 and 114.3 give "30.5_114.3".
     */
    private String coordSeparator = "_";
    /**
     * Map centers in the order onCameraChange reports them, recorded only once a location result
     * exists.
     */
    private List<String> cameraHistory = new ArrayList<String>();
    /**
     * Keys of centers whose camera move has finished. The stored value is always 0; only the key
     * set is read.
     */
    private Map<String, Integer> finishedCameraKeys = new HashMap<String, Integer>();





    /**
     * The extra keys must match those read in readIntentExtras, or the values arrive as their
     * defaults of 0.
     */
    public static void start(Context context, int chatType, long toId, long groupId, int messageType){
        Intent intent = new Intent(context, ChatModeLocationActivity.class);
        intent.putExtra("key_to_type", chatType);
        intent.putExtra("key_to_id", toId);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_message_type", messageType);
        context.startActivity(intent);
    }

    private void readIntentExtras(){
        chatType = getIntent().getIntExtra("key_to_type", 0);
        toId = getIntent().getLongExtra("key_to_id", 0);
        groupId = getIntent().getLongExtra("key_gid", 0);
        messageType = getIntent().getIntExtra("key_message_type", 0);
    }

    /**
     * initViews must run before initList, because requestLocation in initList writes to
     * addressText, which initViews looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatmode_location);
        readIntentExtras();
        initViews(savedInstanceState);
        initList();
    }



    private void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.back_iv);
        backButton.setOnClickListener(this);

        reloadLayout = (ReloadLayout)findViewById(R.id.reload_layout);
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setButtonReloadListener(new ReloadListener(this));

        searchLayout = findViewById(R.id.search_layout);
        searchKeyword = (AutoCompleteTextView) findViewById(R.id.search_keyword);
        // The field starts without focus and the soft keyboard is hidden, so the map is visible on
        // entry.
        searchKeyword.setAlpha(1);
        searchKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchKeyword.addTextChangedListener(this);
        searchKeyword.setOnEditorActionListener(new EditorActionListener(this));
        searchKeyword.clearFocus();
        //屏蔽最初的软键盘
        hideKeyboard(this,searchKeyword);

        poiListView = (ListView) findViewById(R.id.locationsel_loclist);
        // Adds 35 dp of blank space after the last row. Taps on this footer give a position past
        // the adapter items, which the size check in onItemClick filters out.
        View footer = new View(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(35f)));
        poiListView.addFooterView(footer);
        poiListView.setOnItemClickListener(this);

        searchIcon = findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(this);


        mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive onCreate before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        centerPoint = (ImageView) findViewById(R.id.map_center_point);
        addressText = (TextView) findViewById(R.id.map_address);
        locationButton = findViewById(R.id.map_location);
        sendButton = findViewById(R.id.operation_send);
        operationLayout = findViewById(R.id.operation_layout);
        locationButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        initMap();
    }

    private void initList() {
        poiAdapter = new PoiAdapter();
        poiListView.setAdapter(poiAdapter);
        // The listener is registered before the request so the result reaches onLocationResult;
        // onDestroy removes it again.
        LocationManager.getInstance().addListener(this);
        requestLocation();
    }

    public void hideKeyboard(Activity activity, View currentFocus) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Reads the trimmed text. If it is blank, only a toast is shown and no search is made.
     */
    public void performSearch() {
        keyword = getTrimmedText(searchKeyword);
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(R.string.location_input_keyword);
        }else{
            searchKeyword();
        }
    }

    private void clearSearchState() {
    }

    private void stopLoading() {
        dismissLoading();
    }

    /**
     * Uses locationInfo's city as the search scope, so it needs a location result first; the
     * search icon path checks this. Creating a new query object replaces poiQuery, so results of
     * any earlier keyword search no longer match in onPoiSearched.
     */
    protected void searchKeyword() {
        clearSearchState();
        pageNum = 0;
        poiQuery = new PoiSearch.Query(keyword, "", locationInfo.getCity());
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(pageNum);

        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Returns "" for a null view, null text or whitespace-only text; otherwise the trimmed text,
     * e.g. "  park " gives "park".
     */
    public String getTrimmedText(EditText editText) {
        return editText != null && editText.getText() != null
                               && !editText.getText().toString().trim().equals("") ?
                editText.getText().toString().trim()
                : "";
    }

    /**
     * Animated moves take 1000 ms and report to callback; instant moves ignore callback. Any
     * exception is printed and swallowed, so a failed camera move leaves the map where it was.
     */
    private void moveMap(CameraUpdate cameraUpdate, AMap.CancelableCallback callback, boolean animated) {
        try {
            if (animated) {
                aMap.animateCamera(cameraUpdate, 1000, callback);
            } else {
                aMap.moveCamera(cameraUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Always animates to zoom 17, tilt 30 and bearing 0. The move fires the camera callbacks,
     * which record its centers in cameraHistory.
     */
    private void moveCenterTo(double latitude, double longitude, AMap.CancelableCallback callback) {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition(latLng,
                17f,
                30,
                0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        moveMap(cameraUpdate, callback, true);
    }

    /**
     * locationInfo is stored before any check, so even an unusable result makes later null checks
     * pass. A null result and a result with either coordinate near zero both show the relocation
     * hint. For example, a latitude of 0.0000005 lies inside (-0.0000001, 0.000001) and is treated
     * as no fix.
     */
    @Override
    public void onLocationResult(LocationInfo result) {
        this.locationInfo = result;
        if (locationInfo == null){
            //提示位置不可用
            tipDialog = new HintDialog(this).build();
            tipDialog.setMessage(R.string.location_relocation_tips)
                    .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                    .setPositiveButton(R.string.location_relocation, new RelocateClickListener(this));
            addressText.setText(R.string.location_relocation_tips);
        }else if (locationInfo.getLatitude()>-0.0000001 && locationInfo.getLatitude()<0.000001
                || locationInfo.getLongitude()>-0.0000001 && locationInfo.getLongitude()<0.000001){
            addressText.setText(R.string.location_relocation_tips);
        }else {
            title = locationInfo.getTitle();
            snippet = locationInfo.getAddress();
            locLatitude = locationInfo.getLatitude();
            locLongitude = locationInfo.getLongitude();
            // The device fix also becomes the selected point, replacing any earlier choice.
            latitude = locLatitude;
            longitude = locLongitude;

            Logger.d(TAG, "定位成功，地理位置信息：" + latitude + "---" + longitude);

            moveCenterTo(locLatitude, locLongitude, null);
            showCenterMarker();
            // The nearby search runs after the marker is placed; its results arrive in
            // onPoiSearched, matched by nearbyQuery.
            searchNearbyPois(locationInfo.getCity(), latitude, longitude);
        }
    }
    final void requestLocation() {
            // The loading text stays until a result, a camera finish or a reverse geocode replaces
            // it.
            addressText.setText(R.string.location_init);
            LocationManager.getInstance().requestLocation(ChatModeLocationActivity.this, -1, false);
    }

    /**
     * An empty city returns early and leaves the list as it was. Otherwise an empty keyword is
     * searched inside a 2000 m circle around the point, first page only, 10 items.
     */
    private void searchNearbyPois(String cityName, Double latitude, Double longitude) {
        if (TextUtils.isEmpty(cityName)){
            return;
        }
        Logger.d(TAG, "发起周围POI请求，地理位置信息:"+latitude+"--"+longitude);
        nearbyQuery = new PoiSearch.Query("", "", cityName);
        nearbyQuery.setPageSize(10);
        nearbyQuery.setPageNum(0);

        nearbySearch = new PoiSearch( this, nearbyQuery);
        nearbySearch.setBound(new PoiSearch.SearchBound(new LatLonPoint( latitude, longitude), 2000));
        nearbySearch.setOnPoiSearchListener(this);
        nearbySearch.searchPOIAsyn();
    }


    /**
     * Reads the title and snippet fields, so callers must set them first. A resId of 0 falls back
     * to the same pin drawable.
     */
    private Marker addMarker(double latitude, double longitude, int resId) {
        LatLng latLng = new LatLng(latitude, longitude);
        // 自定义Maker Icon
        MarkerOptions mo = new MarkerOptions();
        mo.position(latLng);
        mo.title(title).snippet(snippet);
        mo.draggable(true);
        if (resId != 0) {
            mo.icon(BitmapDescriptorFactory.fromResource(resId));
        } else {
            mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ui_datouzhen));
        }
        return (aMap.addMarker(mo));
    }




    @Override
    public void onResume() {
        super.onResume();
        // MapView lifecycle calls are forwarded from each matching activity callback, as the map
        // view needs.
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
        Logger.d(TAG, "ChatModeLocationFragment is onDestroy");
        // The camera listener is detached before the map is destroyed. The history collections are
        // then nulled, and findHistoryIndex checks for that null.
        aMap.setOnCameraChangeListener(null);
        mapView.onDestroy();
        cameraHistory.clear();
        finishedCameraKeys.clear();
        cameraHistory = null;
        finishedCameraKeys = null;
        LocationManager.getInstance().removeListener(this);
    }


    /**
     * Runs its body only while aMap is null. When called from initViews, locationInfo has not
     * arrived yet, so the branch below is skipped and the map first centers on the fields' default
     * of 0, 0.
     */
    private void initMap() {
        // 初始化地图
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            // 不显示缩放按钮
            uiSettings.setZoomControlsEnabled(false);
            // 设置高德地图logo位置
            uiSettings.setLogoPosition(2);
            if (locationInfo!=null){
                title = locationInfo.getTitle();
                snippet = locationInfo.getAddress();
                latitude = locationInfo.getLatitude();
                longitude = locationInfo.getLongitude();
            }
            moveCenterTo(latitude, longitude, null);
            geocodeSearch = new GeocodeSearch(getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
            // The camera listener is set last, after the first move has been requested and
            // geocodeSearch exists, because onCameraChangeFinish may call regeocodeCenter.
            aMap.setOnCameraChangeListener(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so the position indexes adapter items.
        position -= poiListView.getHeaderViewsCount();
        List<PoiItem> poiItems = poiAdapter.getItems();
        poiAdapter.setSelectedPosition(position);

        if (poiItems != null && poiItems.size() > position) {
            PoiItem poi = poiItems.get(position);
            if (poi != null) {
                // An exact match with the selected coordinates counts as tapping the current point
                // again and is ignored.
                if (poi.getLatLonPoint().getLatitude()==latitude
                        && poi.getLatLonPoint().getLongitude()==longitude){
                    Logger.d(TAG, "POI点击位置和当前位置一致，忽略后续操作："+getLocationDesc());
                    return;
                }
                Logger.d(TAG, "POI点击，点击的位置信息："+poi.getLatLonPoint().getLatitude()+"---"+poi.getLatLonPoint().getLongitude()+" | "+getLocationDesc());
                // The tapped POI becomes the selected point, and the map animates to it.
                // DelayedRestoreTask is posted 700 ms later, while that 1000 ms animation is still
                // running.
                title = poi.getTitle();
                snippet = poi.getSnippet();
                latitude = poi.getLatLonPoint().getLatitude();
                longitude = poi.getLatLonPoint().getLongitude();
                moveCenterTo(latitude, longitude, null);

                new Handler().postDelayed(new DelayedRestoreTask(this), 700);
            }
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Set when a tips request is sent; while it is true, later text changes send no new request.
     */
    boolean tipsPending = false;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * A new Inputtips is built on every change, but a request goes out only when a location
     * exists, no request is pending and the trimmed text is non-empty. The city of the fix scopes
     * the tips.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString().trim();
        Inputtips mInputTips = new Inputtips(this, new InputTipsListener(this));
        try {
            if (locationInfo!=null && !tipsPending && !TextUtils.isEmpty(key)) {
                tipsPending = true;
                mInputTips.requestInputtips(key, locationInfo.getCity());
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int resultCode) {

    }
    /**
     * Clearing the map first leaves exactly one marker, at the selected point.
     */
    private void showCenterMarker() {
        aMap.clear();//清理之前的图标
        addMarker(latitude, longitude, R.drawable.ui_datouzhen);
    }
    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Loading is dismissed before any check, so it also ends on errors and on results that do
        // not match.
        stopLoading();
        Logger.d(TAG, "onPoiSearched rCode:"+resultCode);
        // Only result code 0 is handled as success. Every other code, a null result or query, and
        // a result from an outdated query all go to showDefaultPoi.
        if (resultCode == 0) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                if (poiResult.getQuery().equals(poiQuery) || poiResult.getQuery().equals(nearbyQuery)) {// 是否是同一条
                    this.poiResult = poiResult;
                    List<PoiItem> poiItems = poiResult.getPois();
                    Logger.d(TAG, "onPoiSearched poiItems == null");
                    // 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems == null) {
                        poiItems = new ArrayList<>();
                    }
                    Bundle bundle = locationInfo.getExtras();
                    String formatAddress = null;
                    if (bundle!=null){
                        formatAddress = bundle.getString("desc");
                    }
                    // A synthetic item for the selected point is put at index 0, with title as
                    // both its title and its snippet. For example, 10 nearby POIs become a list of
                    // 11 with the selected point first.
                    poiItems.add(0, new PoiItem("", new LatLonPoint(latitude,longitude), title, title));
                    Logger.d(TAG, "onPoiSearched poiItems.size():"+poiItems.size());
                    // After the insert above the list holds at least one item, so the list is
                    // shown and the reload layout is hidden.
                    if (poiItems == null || poiItems.isEmpty()){
                        //没有POI可显示
                        poiListView.setVisibility(View.GONE);
                        reloadLayout.setVisibility(View.VISIBLE);
                    }else{
                        poiListView.setVisibility(View.VISIBLE);
                        reloadLayout.setVisibility(View.GONE);
                    }

                    poiAdapter.setItems(poiItems);
                } else {
                    showDefaultPoi();
                }
            } else {
                showDefaultPoi();
            }
        } else {
            showDefaultPoi();
        }
    }


    /**
     * Shows a one-item list holding only the selected point. It dereferences locationInfo, so a
     * location result must already have arrived.
     */
    public void showDefaultPoi() {
        List<PoiItem> poiItems = new ArrayList<>();
        Bundle bundle = locationInfo.getExtras();
        String formatAddress = null;
        if (bundle!=null){
            formatAddress = bundle.getString("desc");
        }
        poiItems.add(0, new PoiItem("", new LatLonPoint(latitude,longitude), title, title));
        Logger.d(TAG, "onPoiSearched poiItems.size():"+poiItems.size());
        poiAdapter.setItems(poiItems);
    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastClick reports as too quick are dropped.
        if (!isFastClick(v)) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.operation_send:
                    sendLocation();
                    break;
                case R.id.map_location:
                    requestLocation();
                    break;
                // The keyboard is hidden first. Searching waits for a location result, because
                // searchKeyword needs its city.
                case R.id.search_icon:
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchKeyword.getWindowToken(), 0);
                    if (locationInfo!=null){
                        performSearch();
                    }else {
                        ToastUtils.showShort(R.string.location_search_waitting);
                    }
                    break;
            }
        }
    }

    /**
     * Sends nothing until a location result exists. The message carries the selected title and
     * coordinates plus the chat target from the intent. The activity finishes right after handing
     * the sender to the message service.
     */
    private void sendLocation() {

        if (locationInfo != null) {
            MessageSender sender = new MessageSender();
            JyMessage message = new JyMessage();
            message.setContent(title);
            message.setLatitude(latitude);
            message.setLongitude(longitude);

            message.setToId(toId);
            message.setGid(groupId);
            message.setToType(chatType);
            message.setMsgType(7);
            sender.setMessage(message);
            SessionManager.getInstance().getMessageService().send(sender);
            finish();
        } else {
            ToastUtils.showShort(R.string.location_send_waitting);
        }

    }


    /**
     * A log suffix with the selected point in the same "lat_lon" form as the history keys.
     */
    private String getLocationDesc() {
        return " | 当前选中位置是："+latitude + coordSeparator + longitude;
    }

    /**
     * Scans from newest to oldest and returns the index of the latest equal key, or -1. For
     * example, history ["A","B","A"] with key "A" gives 2. Keys are built from the doubles'
     * default string form, so only exactly equal coordinates match.
     */
    private int findHistoryIndex(double latitude, double longitude) {
        String key = latitude + coordSeparator + longitude;
        Logger.d(TAG, "地图可视区变化完成，当前中心点地理位置：" + key + getLocationDesc());
        if (cameraHistory != null) {
            for (int i = cameraHistory.size() - 1; i >= 0; --i) {
                String history = cameraHistory.get(i);
                if (key.equals(history)) {
                    Logger.d(TAG, "地图可视区变化完成，当前中心点在变化集合中的index："+i+"变化集合的size："+cameraHistory.size());
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A match at index 0 has no earlier entry and returns false. Otherwise the new center must
     * differ from the selected point in both latitude and longitude. If the entry before it never
     * got a finish callback, the move counts as manual. For example, with history [A,B,C] and a
     * finish at C, C is manual when B is not in finishedCameraKeys.
     */
    private boolean isManualMove(CameraPosition position) {
        int index = findHistoryIndex(position.target.latitude, position.target.longitude);
        if (index > 0) {
            if (position.target.latitude != latitude
                && position.target.longitude != longitude){
                String key = cameraHistory.get(index-1);
                if (!finishedCameraKeys.containsKey(key)) {
                    Logger.d(TAG, "上一步没有执行finish操作");
                    return true;
                }
            }
        }
        return false;
    }



    @Override
    public void onCameraChange(CameraPosition position) {
        // Centers reported before any location result are not recorded, so history starts with the
        // first move after a fix.
        if (locationInfo!=null){
            String key = position.target.latitude + coordSeparator + position.target.longitude;
            cameraHistory.add(key);
            Logger.d(TAG, "地图可视区发生变化，当前中心点地理位置："+key + getLocationDesc());
        }else {
            Logger.d(TAG, "地图可视区发生变化，定位尚未成功，忽略");
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (locationInfo!=null){
            // isManualMove runs before this center is added to finishedCameraKeys, so it only
            // looks at the earlier entry.
            if (isManualMove(position)) {
                // A manual move shakes the center pin, shows the loading text and reverse geocodes
                // the new center. Any other move restores the selected title.
                playCenterAnimation();
                Logger.d(TAG, "手动改变，开始逆地理编码查询地址：");
                addressText.setText(getResources().getString(R.string.location_init));
                regeocodeCenter(new LatLonPoint(position.target.latitude, position.target.longitude));//逆地理编码查询地址
            } else {
                Logger.d(TAG, "非手动改变，忽略后续操作：");
                addressText.setText(title);
            }
            // Every finished center is marked, whether or not it was manual, so later checks see
            // it as complete.
            String key = position.target.latitude + coordSeparator + position.target.longitude;
            finishedCameraKeys.put(key, 0);
        }else {
            Logger.d(TAG, "地图可视区变化完成，定位尚未成功，忽略逆地理编码查询地址");
        }
    }

    final void playCenterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(
                ChatModeLocationActivity.this, R.anim.pop_shake);
        // The end of the shake animation is handled by AnimationEndListener.
        animation.setAnimationListener(new AnimationEndListener(this));
        centerPoint.startAnimation(animation);
    }

    private void regeocodeCenter(LatLonPoint latLonPoint) {
        // Searches within 200 m of the point, using AMAP coordinates; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 0 with a non-null formatted address updates anything; other results leave the
        // loading text in place.
        if (rCode == 0){
            if (result!=null && result.getRegeocodeAddress()!=null && result.getRegeocodeAddress().getFormatAddress() != null){
                // The coordinates come from the query's own point, not from the current camera.
                // They become the selected point, and the formatted address becomes both title and
                // snippet.
                LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
                String formatAddress = result.getRegeocodeAddress().getFormatAddress();
                addressText.setText(formatAddress);

                title = formatAddress;
                snippet = formatAddress;
                latitude = latLonPoint.getLatitude();
                longitude = latLonPoint.getLongitude();
                String city = result.getRegeocodeAddress().getCity();
                // When the city is empty, the province is used instead. If both are empty, no
                // nearby search is made.
                if (TextUtils.isEmpty(city)){
                    city = result.getRegeocodeAddress().getProvince();
                }
                // These locals hold the same values just written to the latitude and longitude
                // fields.
                double mLatitude = latLonPoint.getLatitude();
                double longitude = latLonPoint.getLongitude();

                if (!TextUtils.isEmpty(city)){
                    Logger.d(TAG, "逆地理编码查询地址成功，发起附近poi搜索");
                    searchNearbyPois(city, mLatitude, longitude);
                }
            }
        }
    }

}
