/*
 * Lets a chat user pick a place on an AMap 2D map and send it as a message. A location result
 * arrives through onLocationResult, which centers the camera, draws a marker and starts a nearby
 * POI search. Keyword search, input tips, POI taps and reverse geocoding all feed the same title,
 * snippet and currentLat/currentLng fields, and sendLocation sends whatever those fields hold.
 * Camera callbacks record each moving center in cameraHistory and each resting center in
 * settledCameraKeys, and those two collections decide whether a stop was a user drag that needs a
 * new address lookup. The layout switches between an expanded form with search box and POI list
 * (mode 1) and a collapsed full-map form.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.maps2d.AMapOptions;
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
import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.PoiSearchAdapter;
import com.obdarex.qinjian.location.LocationEntity;
import com.obdarex.qinjian.location.LocationHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatModeLocationFragment extends ChatModeBaseFragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, LocationHelper.LocationCallback {

    private static final String TAG = ChatModeLocationFragment.class.getSimpleName();

    private View searchIconView;

    // 输入关键字
    private String keyword = "";

    // 页数
    private int pageNum = 0;

    /**
     * Holds the latest keyword query so onPoiSearched can match its response against it.
     */
    private PoiSearch.Query keywordQuery;
    private PoiSearch keywordSearch;

    private MapView mapview;
    private AMap map;

    private GeocodeSearch geocodeSearch;
    private PoiSearch nearbySearch;
    /**
     * Latest nearby query, replaced on every searchNearbyPois call and matched in onPoiSearched
     * the same way as keywordQuery.
     */
    private PoiSearch.Query nearbyQuery;

    private ListView poiList;
    private PoiSearchAdapter poiAdapter;

    /**
     * Title and snippet of the selected place: they label the marker and build the first row of
     * the POI list, and title becomes the message content in sendLocation.
     */
    private String title;
    private String snippet;

    /**
     * Stays null until the first non-null location result; search, input tips, camera tracking and
     * sending all check it before acting.
     */
    LocationEntity locationInfo;

    private ImageView centerPointView;
    private View locationButton;
    private View searchLayout;

    /**
     * 原始定位位置，锁定不变
     */
    private double originLat;
    private double originLng;
    /**
     * 当前位置
     */
    private double currentLat;
    /**
     * Overwritten by location results, POI taps and reverse geocoding; isManualMove compares
     * camera targets with these values to recognise moves the code itself started.
     */
    private double currentLng;

    private View sendButton;
    private View operationLayout;
    private RelativeLayout mapLayout;

    private TextView addressView;
    ImageView fullScreenButton;

    private UiSettings uiSettings;
    HintDialog relocationDialog;
    /**
     * 关键字搜索的输入框
     */
    AutoCompleteTextView keywordInput;

    private String pendingKey = null;
    //互斥输入提示请求
    boolean tipsRequested = false;

    private PoiResult poiResult; // poi返回的结果

    /**
     * Joins latitude and longitude into the keys of cameraHistory and settledCameraKeys, e.g. 39.9
     * and 116.4 give "39.9_116.4", so keys match only when the printed doubles are identical.
     */
    private String separator = "_";

    /**
     * Every camera center reported while the map moves, in arrival order and with duplicates; it
     * is only appended to, and is cleared in onDestroy.
     */
    private List<String> cameraHistory = new ArrayList<>();

    /**
     * Used as a set of centers where the camera came to rest; every value is 0 and only
     * containsKey is read.
     */
    private Map<String, Integer> settledCameraKeys = new HashMap<>();

    /**
     * Copies recipient and message data from the fragment arguments into inherited fields;
     * getArguments() must not be null here, and missing keys fall back to 0.
     */
    private void readArguments() {
        toType = getArguments().getInt("key_to_type", 0);
        toId = getArguments().getLong("key_to_id", 0l);
        groupId = getArguments().getLong("key_gid");
        messageType = getArguments().getInt("key_message_type");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must exist before initList runs, because requestLocation there writes addressView;
        // initViews also creates the map that later camera moves need.
        View view = inflater.inflate(R.layout.fragment_chatmode_location, container, false);
        initViews(view, savedInstanceState);
        initList();
        // Mode 1 selects the expanded layout with search and list; any other value shows the
        // collapsed, full-size map.
        if (mode == 1) {
            showExpandedLayout();
        } else {
            showCollapsedLayout();
        }
        return view;
    }

    private void initViews(View root, Bundle savedInstanceState) {
        searchLayout = root.findViewById(R.id.search_layout);
        keywordInput = (AutoCompleteTextView) root.findViewById(R.id.search_keyword);
        keywordInput.setAlpha(0.9f);
        keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordInput.addTextChangedListener(this);
        keywordInput.setOnEditorActionListener(new LocationSearchActionListener(this));
        // Focus is cleared and the keyboard hidden so the screen opens on the map rather than the
        // text box.
        keywordInput.clearFocus();
        hideSoftKeyboard(host, keywordInput);
        poiList = (ListView) root.findViewById(R.id.locationsel_loclist);
        //加入一个marginBottom
        View footer = new View(host);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(35.0f)));
        poiList.addFooterView(footer);
        poiList.setOnItemClickListener(this);
        searchIconView = root.findViewById(R.id.search_icon);
        searchIconView.setOnClickListener(this);
        mapLayout = (RelativeLayout) root.findViewById(R.id.map_layout);
        mapview = (MapView) root.findViewById(R.id.map);
        // MapView needs onCreate with the saved state before initMap calls getMap; the overrides
        // below forward resume, pause, save and destroy to it.
        mapview.onCreate(savedInstanceState);
        centerPointView = (ImageView) root.findViewById(R.id.map_center_point);
        addressView = (TextView) root.findViewById(R.id.map_address);
        locationButton = root.findViewById(R.id.map_location);
        fullScreenButton = (ImageView) root.findViewById(R.id.operation_isfull);
        sendButton = root.findViewById(R.id.operation_send);
        operationLayout = root.findViewById(R.id.operation_layout);
        locationButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        initMap();
    }

    private void initList() {
        poiAdapter = new PoiSearchAdapter();
        poiList.setAdapter(poiAdapter);
        // The listener is registered before the request is made, and removed again in onDestroy.
        LocationHelper.getInstance().addListener(this);
        requestLocation();
    }

    public void hideSoftKeyboard(Activity context, View edittext) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }


    /**
     * 取输入框中的关键字，非空时开始poi搜索
     */
    public void searchKeyword() {
        // Blank or whitespace-only input shows a hint instead of searching.
        keyword = getTrimmedText(keywordInput);
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(R.string.location_input_keyword);
        } else {
            startPoiSearch();
        }
    }


    private void showSearchingTip() {
        showLoadingMessage("正在搜索:" + keyword);
    }


    private void hideLoading() {
        dismissLoading();
    }


    /**
     * 开始进行poi搜索
     */
    protected void startPoiSearch() {
        showSearchingTip();
        // Only the first page of up to 10 results is requested; pageNum stays 0.
        pageNum = 0;
        // locationInfo must be non-null; the search icon click checks this before calling
        // searchKeyword.
        keywordQuery = new PoiSearch.Query(keyword, "", locationInfo.getCity());
        keywordQuery.setPageSize(10);
        keywordQuery.setPageNum(pageNum);

        // A new PoiSearch is built for each request, and the query is kept in keywordQuery so its
        // response can be matched.
        keywordSearch = new PoiSearch(host, keywordQuery);
        keywordSearch.setOnPoiSearchListener(this);
        keywordSearch.searchPOIAsyn();

    }

    /**
     * Returns the trimmed text, or "" when the field is null, has no text or holds only spaces; "
     * cafe " gives "cafe".
     */
    public String getTrimmedText(EditText editText) {
        if (editText != null && editText.getText() != null && !editText.getText().toString().trim().equals("")) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    private void moveCameraTo(CameraUpdate location, AMap.CancelableCallback callback, boolean animated) {
        // Without animation the camera jumps at once; with animation it glides for 1000 ms and
        // then calls the callback, which may be null. Exceptions from the map are printed and
        // swallowed, so a failed move leaves the camera where it was.
        try {
            if (!animated) {
                map.moveCamera(location);
            } else {
                map.animateCamera(location, 1000, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void animateToPosition(double lat, double lng, AMap.CancelableCallback cb) {
        LatLng latLng = new LatLng(lat, lng);
        // Zoom 17, tilt 30 degrees and bearing 0, so every recentering started by the code ends at
        // the same close, slightly tilted view.
        moveCameraTo(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17, 30, 0)), cb, true);
    }

    @Override
    public void onLocationResult(LocationEntity locationEntity) {
        // A null result means locating failed: a retry dialog is built and the address line shows
        // the relocation hint, while the earlier selection is kept.
        if (locationEntity == null) {
            relocationDialog = new HintDialog(host).buildTwoButtonDialog();
            relocationDialog.setMessage(R.string.location_relocation_tips)
                    .setCancelButton(R.string.cancel, new LocationClickListener(this))
                    .setConfirmButton(R.string.location_relocation, new LocationClearClickListener(this));
            addressView.setText(R.string.location_relocation_tips);
            return;
        }
        // locationInfo is assigned before the coordinate check below, so a near-zero result still
        // makes the other null checks pass.
        locationInfo = locationEntity;
        // A latitude or longitude inside the band from -0.0000001 to 0.000001 is treated as no
        // position; latitude 0.0000005 is rejected, 0.00001 is accepted.
        if ((locationInfo.getLatitude() > -0.0000001 && locationInfo.getLatitude() < 0.000001) || (locationInfo.getLongitude() > -0.0000001 && locationInfo.getLongitude() < 0.000001)) {
            addressView.setText(R.string.location_relocation_tips);
            return;
        }
        title = locationInfo.getStreet();
        snippet = locationInfo.getAddress();
        // The result sets both the locked origin and the current selection, so marker, camera and
        // nearby search all start at the device position.
        originLat = locationInfo.getLatitude();
        originLng = locationInfo.getLongitude();
        currentLat = originLat;
        currentLng = originLng;
        Logger.d(TAG, "定位成功，地理位置信息：" + currentLat + "---" + currentLng);
        // currentLat/currentLng are set before the camera moves, so a stop on this target matches
        // the current coordinates in isManualMove and counts as a move the code started.
        animateToPosition(originLat, originLng, null);
        resetMarker();
        searchNearbyPois(locationInfo.getCity(), currentLat, currentLng);
    }

    final void requestLocation() {
        // The address line shows the locating text until onLocationResult replaces it.
        addressView.setText(R.string.location_init);
        LocationHelper.getInstance().startLocation(host, -1L, false);
    }

    private void searchNearbyPois(String city, Double lat, Double lng) {
        // Without a city no request is made and the list keeps its previous rows.
        if (TextUtils.isEmpty(city)) {
            return;
        }
        Logger.d(TAG, "发起周围POI请求，地理位置信息:" + lat + "--" + lng);
        // An empty keyword with a 2000 m bound around the given point asks for any POI nearby;
        // only the first 10 are requested.
        nearbyQuery = new PoiSearch.Query("", "", city);
        nearbyQuery.setPageSize(10);
        nearbyQuery.setPageNum(0);
        nearbySearch = new PoiSearch(host, nearbyQuery);
        nearbySearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 2000));
        nearbySearch.setOnPoiSearchListener(this);
        nearbySearch.searchPOIAsyn();
    }


    private Marker addMarker(double lat, double lng, int iconDescriptor) {
        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title(title).snippet(snippet);
        options.draggable(true);
        // An icon id of 0 falls back to the default current-position drawable; the marker takes
        // the title and snippet held when it is added and can be dragged.
        if (iconDescriptor != 0) {
            options.icon(BitmapDescriptorFactory.fromResource(iconDescriptor));
        } else {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_weizhidangqian_n_m));
        }
        return map.addMarker(options);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "ChatModeLocationFragment is onDestroy");
        // The camera listener is detached before the MapView is destroyed; both camera collections
        // are emptied and released, and the location listener is removed.
        map.setOnCameraChangeListener(null);
        mapview.onDestroy();
        cameraHistory.clear();
        settledCameraKeys.clear();
        cameraHistory = null;
        settledCameraKeys = null;
        LocationHelper.getInstance().removeListener(this);
    }

    private void initMap() {
        // The map is fetched and configured only while map is still null.
        if (map == null) {
            map = mapview.getMap();
            uiSettings = map.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
            // Without a location the coordinate fields are still 0, so this first move heads to
            // latitude 0, longitude 0 until onLocationResult recenters.
            if (locationInfo != null) {
                title = locationInfo.getStreet();
                snippet = locationInfo.getAddress();
                currentLat = locationInfo.getLatitude();
                currentLng = locationInfo.getLongitude();
            }
            animateToPosition(currentLat, currentLng, null);

            geocodeSearch = new GeocodeSearch(host.getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
            // The camera listener is attached after the first move starts; its callbacks ignore
            // events until locationInfo is set.
            map.setOnCameraChangeListener(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The header count is subtracted so position indexes the adapter's items; the row is
        // highlighted before the bounds check.
        position -= poiList.getHeaderViewsCount();
        final List<PoiItem> items = poiAdapter.getItems();
        poiAdapter.setSelectedPosition(position);
        // A footer tap lands one past the last item, for example position 5 with 5 items, and
        // fails this check.
        if (items != null && items.size() > position) {
            PoiItem item = items.get(position);
            if (item != null) {
                // Tapping the row already at the current coordinates, such as the first row that
                // onPoiSearched inserts, only logs and changes nothing.
                if (item.getLatLonPoint().getLatitude() == currentLat && item.getLatLonPoint().getLongitude()==currentLng){
                    Logger.d(TAG,"POI点击位置和当前位置一致，忽略后续操作："+getLocationText());
                }else{
                    Logger.d(TAG,"POI点击，点击的位置信息："
                    +item.getLatLonPoint().getLatitude()+"---"+
                            item.getLatLonPoint().getLongitude()+" | "+getLocationText());
                    title = item.getTitle();
                    snippet = item.getSnippet();
                    // The current coordinates change before the camera moves, so a stop on the POI
                    // counts as a move the code started and keeps the POI's title.
                    currentLat = item.getLatLonPoint().getLatitude();
                    currentLng = item.getLatLonPoint().getLongitude();
                    animateToPosition(currentLat, currentLng, null);
                    // The refresh task is posted after 700 ms, which is before the 1000 ms camera
                    // animation ends.
                    new Handler().postDelayed(new LocationRefreshTask(this), 700);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke builds an Inputtips object, but a request goes out only with a location,
        // non-blank text and tipsRequested false; the flag is set before the call, so no further
        // keystroke sends a request while it stays true.
        String keyword = s.toString().trim();
        Inputtips inputTips = new Inputtips(host,
                new LocationInputTipsListener(this));

        try {
            if (locationInfo != null && !tipsRequested && !TextUtils.isEmpty(keyword)) {
                tipsRequested = true;
                inputTips.requestInputtips(keyword, locationInfo.getCity());
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {

    }

    private void resetMarker() {
        // Clearing the map first leaves exactly one marker, at the current coordinates.
        map.clear();
        addMarker(currentLat, currentLng, R.drawable.icon_weizhidangqian_n_m);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Loading is dismissed for every response, including failed and unmatched ones.
        hideLoading();
        Logger.d(TAG, "onPoiSearched rCode:" + rCode);
        // Only a code-0 response whose query equals the latest keyword or nearby query fills the
        // list; anything else shows just the current position through showFallbackPoi.
        if (rCode == 0 && result != null && result.getQuery() != null && (result.getQuery().equals(keywordQuery) || result.getQuery().equals(nearbyQuery))) {// 搜索POI的结果

            poiResult = result;
            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

            Logger.d(TAG, "onPoiSearched poiItems == null");
            if (poiItems == null) {
                // A missing list becomes empty so the current-position row can still be inserted.
                poiItems = new ArrayList<>();
            }

            // locationInfo is used here without a check; every path that starts a search runs only
            // after locationInfo is set.
            Bundle desc = locationInfo.getExtras();
            String descStr = "";
            if (desc != null)
                descStr = desc.getString("desc");

            // The current position goes first, with title as both its title and snippet; 10
            // results give the adapter 11 rows.
            poiItems.add(0, new PoiItem("", new LatLonPoint(currentLat, currentLng), title, title));

            Logger.d(TAG, "onPoiSearched poiItems.size():" + poiItems.size());
            poiAdapter.setItems(poiItems);

        } else {
            showFallbackPoi();
        }
    }

    /**
     * Replaces the list with one row for the current position, built like the first row in
     * onPoiSearched; locationInfo must be non-null here too.
     */
    public void showFallbackPoi() {
        List<PoiItem> poiItems = new ArrayList<>();
        Bundle desc = locationInfo.getExtras();
        String descStr = "";
        if (desc != null)
            descStr = desc.getString("desc");
        poiItems.add(0, new PoiItem("", new LatLonPoint(currentLat, currentLng), title, title));
        Logger.d(TAG, "onPoiSearched poiItems.size():" + poiItems.size());
        poiAdapter.setItems(poiItems);
    }


    @Override
    public void onClick(View v) {
        // isDoubleClick is inherited; when it returns true the click is dropped.
        if (isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.search_icon:
                InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
                // Keyword search needs the location's city, so it waits for locationInfo.
                if (locationInfo != null) {
                    searchKeyword();
                } else {
                    ToastUtils.show(R.string.location_search_waitting);
                }

                break;
            case R.id.map_location:
                // A new request runs through onLocationResult again and resets the origin, camera,
                // marker and list.
                requestLocation();
                break;
            case R.id.operation_isfull:
                // From mode 2 the fragment switches to mode 1 at once; otherwise the keyboard is
                // hidden first and the mode switch task runs 100 ms later.
                if (mode == 2) {
                    setMode(1);
                    fullScreenButton.setImageResource(R.drawable.btn_chat_xie_switch_suohui);
                } else {
                    final InputMethodManager inputManager = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    new Handler().postDelayed(new LocationModeSwitchTask(this), 100);
                }
                break;
            case R.id.operation_send:
                sendLocation();
                break;
        }
    }

    private void sendLocation() {
        // The message carries title as content and the current coordinates, not the origin, so the
        // last selected place is sent; afterwards mode 2 is set.
        if (locationInfo != null) {
            MessageListPacket  messageListPacket = new MessageListPacket();
            JyMessage message = new JyMessage();
            message.setMsgContent(title);
            message.setLatitude(currentLat);
            message.setLongitude(currentLng);
            message.setToId(toId);
            message.setGroupId(groupId);
            message.setToType(toType);
            message.setMsgType(7);
            messageListPacket.setMessage(message);
            SessionManager.getInstance().getProcessor().send(messageListPacket);
            setMode(2);
        } else {
            ToastUtils.show(R.string.location_send_waitting);
        }
    }

    private void showCollapsedLayout() {
        // Collapsed form: search and list hidden, map filling the parent, address line shown and
        // locate button pinned top-left over a transparent operation bar.
        searchLayout.setVisibility(View.GONE);
        poiList.setVisibility(View.GONE);
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapLayout.setLayoutParams(mapParams);
        addressView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams locationLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        locationLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        locationLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        locationButton.setLayoutParams(locationLp);
        operationLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    private void showExpandedLayout() {
        searchLayout.setVisibility(View.VISIBLE);
        poiList.setVisibility(View.VISIBLE);
        //取保存的键盘高度，默认为地图高度
        int keyboardHeight =
                PrefsStore.getInstance().getInt("keyboard_height", (int) getResources().getDimension(R.dimen.locationsel_mapheight));
        // The map height comes from the saved keyboard height; the address line is hidden because
        // the list shows the places instead.
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
        mapLayout.setLayoutParams(mapParams);
        addressView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams locationLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        locationLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        locationLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        locationButton.setLayoutParams(locationLp);
        // "#80FFFFFF" is white with alpha 0x80, about half opaque.
        operationLayout.setBackgroundColor(Color.parseColor("#80" + "FFFFFF"));
    }


    @Override
    public void onModeChanged(int newMode) {
        // Uses the same mode rule as onCreateView to pick the layout.
        if (newMode == 1) {
            showExpandedLayout();
        } else {
            showCollapsedLayout();
        }
    }

    private String getLocationText() {
        return " | 当前选中位置是：" + currentLat + separator + currentLng;
    }

    /**
     * 查找该中心点在变化集合中最后出现的位置，没有则返回-1
     */
    private int findCameraIndex(double lat, double lng) {
        // The key uses the same format as onCameraChange; searching from the end returns the most
        // recent occurrence.
        String centerKey = lat + separator + lng;
        Logger.d(TAG, "地图可视区变化完成，当前中心点地理位置：" + centerKey + getLocationText());
        if (cameraHistory != null) {
            for (int i = cameraHistory.size() - 1; i >= 0; i--) {
                if (centerKey.equals(cameraHistory.get(i))) {
                    Logger.d(TAG, "地图可视区变化完成，当前中心点在变化集合中的index：" + i + "变化集合的size：" + cameraHistory.size());
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean isManualMove(CameraPosition cameraPosition) {
        //手动改变，点击POI ，点击当前位置
        int index = findCameraIndex(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Index 0 or -1, meaning the center was the first recorded or never recorded, is never
        // treated as a drag.
        if (index > 0) {
            // A target matching either current coordinate is taken as a move to a location result
            // or tapped POI, since both set currentLat/currentLng before animating.
            if (cameraPosition.target.latitude == currentLat || cameraPosition.target.longitude == currentLng) {
                //点击当前位置
                return false;
            }
            // Checks the entry recorded just before this center. History [P, Q] with P settled and
            // the stop at Q gives index 1, P is settled, so false; history [P, R, Q] with R an
            // unsettled in-between center gives true.
            String lastKey = cameraHistory.get(index - 1);
            if (settledCameraKeys.containsKey(lastKey)) {
                return false;
            }
            Logger.d(TAG, "上一步没有执行finish操作");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 此时地图还处于移动过程中
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Centers are recorded only after a location arrives, so earlier changes such as the first
        // move toward 0,0 leave the history empty.
        if (locationInfo != null) {
            String centerKey = cameraPosition.target.latitude + separator + cameraPosition.target.longitude;
            cameraHistory.add(centerKey);
            Logger.d(TAG, "地图可视区发生变化，当前中心点地理位置：" + centerKey + getLocationText());
        } else {
            Logger.d(TAG, "地图可视区发生变化，定位尚未成功，忽略");
        }
    }

    /**
     * 地图由移动过程中变化成静止状态
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (locationInfo != null) {
            // A drag shakes the center pin, shows the locating text and reverse-geocodes the new
            // center; any other stop just shows the current title.
            if (isManualMove(cameraPosition)) {
                shakeCenterPoint();
                Logger.d(TAG, "手动改变，开始逆地理编码查询地址：");
                addressView.setText(getResources().getString(R.string.location_init));
                LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                reverseGeocode(point);
            } else {
                Logger.d(TAG, "非手动改变，忽略后续操作：");
                addressView.setText(title);
            }
            // The key is stored after the check, so this stop does not affect its own decision but
            // does affect the next one.
            settledCameraKeys.put(cameraPosition.target.latitude + separator + cameraPosition.target.longitude, 0);
        } else {
            Logger.d(TAG, "地图可视区变化完成，定位尚未成功，忽略逆地理编码查询地址");
        }
    }

    final void shakeCenterPoint() {
        Animation animation = AnimationUtils.loadAnimation(host, R.anim.pop_shake);
        animation.setAnimationListener(new ShakeAnimationListener(this));
        centerPointView.startAnimation(animation);
    }

    /**
     * 发起逆地理编码查询
     */
    private void reverseGeocode(LatLonPoint loc) {
        // The lookup covers a 200 m radius and uses the AMap coordinate system; the answer arrives
        // in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(loc, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 0 with a formatted address is used; other responses leave the address line
        // showing the locating text.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {

                // Coordinates come from the queried point, the map center that was looked up, so
                // the selection stays at the pin rather than at the address's own location.
                LatLonPoint loc = result.getRegeocodeQuery().getPoint();

                String formatAddress = result.getRegeocodeAddress().getFormatAddress();

                addressView.setText(formatAddress);
                title = formatAddress;
                snippet = formatAddress;
                currentLat = loc.getLatitude();
                currentLng = loc.getLongitude();

                // 获取城市
                String cityName = result.getRegeocodeAddress().getCity();
                // Without a city the province is used for the nearby search; if both are empty no
                // search runs.
                if (TextUtils.isEmpty(cityName)) {
                    cityName = result.getRegeocodeAddress().getProvince();
                }
                double lat = loc.getLatitude();
                double lng = loc.getLongitude();

                if (!TextUtils.isEmpty(cityName)) {
                    Logger.d(TAG, "逆地理编码查询地址成功，发起附近poi搜索");
                    searchNearbyPois(cityName, lat, lng);
                }
            }
        }
    }


}
