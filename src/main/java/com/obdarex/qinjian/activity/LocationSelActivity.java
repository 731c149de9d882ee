/*
 * Lets the user pick a place on an AMap map and send it as a location message. On create it reads
 * the recipient from the intent, builds the search box, result list and map, then registers for a
 * location fix. onLocationResult stores the fix as the origin and starts a nearby POI search, and
 * the search button runs a keyword search in the fix's city. Both searches report to
 * onPoiSearched, which puts the origin first in the list and takes the first result as the chosen
 * place; list taps can change it. onMapScreenShot saves the map image, sends it with the chosen
 * place's coordinates and address, then closes the screen.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.PoiSearchAdapter;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.location.LocationEntity;
import com.obdarex.qinjian.location.LocationHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationSelActivity extends QinJianBaseActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapScreenShotListener,
		PoiSearch.OnPoiSearchListener, LocationHelper.LocationCallback {

	private TitleLayout titleLayout;
	AutoCompleteTextView searchInput;
	private ListView poiListView;
	private View searchButton;
	private PoiSearchAdapter poiAdapter;
	private PoiResult poiResult;
	
	/**
	 * Trimmed text of the last keyword search; searchKeyword sets it and startPoiSearch reads it.
	 */
	private String keyword = "";
	
	/**
	 *  地图控制器对象 
	 */
	private AMap aMap;
	
	/**
	 *  地图显示视图
	 */
	private MapView mapView;
	
	/**
	 * Title and address of the chosen place; addMarker uses them as the marker title and snippet,
	 * and poiSnippet becomes the message text when sending.
	 */
	String poiTitle;
	private String poiSnippet;
	/**
	 * Coordinates of the place to send, which can differ from the origin after a search or list
	 * tap; they also name the snapshot file.
	 */
	double markerLatitude, markerLongitude;
	private int pageNum = 0;
	/**
	 * Kept so onPoiSearched can tell a result of the current keyword query from a stale one.
	 */
	private PoiSearch.Query keywordQuery;
	private PoiSearch keywordSearch;
	
	/**
	 * Device position from the last location fix; the origin marker and the first list row are
	 * always built from it.
	 */
	private double originLatitude, originLongitude;
	
	String cityName = null;
	private PoiSearch nearbySearch;
	/**
	 * Query of the nearby search started on each location fix, matched in onPoiSearched the same
	 * way as keywordQuery.
	 */
	private PoiSearch.Query nearbyQuery;
	
	HintDialog locationDialog;
	
	/** 定位数据 */
	LocationEntity locationInfo;
	
	/** 发送的类型 */
	int sendType;
	/** 接收的id */
	long toId;
	/** 群id */
	long groupId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationsel);
		
		// Recipient type and ids default to 0 when the extras are absent; onMapScreenShot copies
		// them into the sent message.
		sendType = getIntent().getIntExtra("key_to_type", 0);
        toId = getIntent().getLongExtra("key_to_id", 0L);
        groupId = getIntent().getLongExtra("key_gid", 0L);
		
		initTitleBar();
		
		searchInput = (AutoCompleteTextView) findViewById(R.id.locationsel_searchplace);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.addTextChangedListener(this);
		searchInput.setOnEditorActionListener(new LocationSelSearchEditorListener(this));
		
		// The long-press handler on the title bar is attached only when logging is enabled.
		if(Logger.enabled) {
			titleLayout.setOnLongClickListener(new LocationSelLongClickListener(this));
		}
		
		searchInput.clearFocus();
		hideKeyboard(this,searchInput);
		
		poiListView = (ListView) findViewById(R.id.locationsel_loclist);
		
		// An empty header view adds top spacing to the list; it shifts every row position by one,
		// which onItemClick undoes.
		View headerMarginView = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 
				AppUtils.getDimensionPx(R.dimen.locationsel_listviewmargintop));
		headerMarginView.setLayoutParams(params);

		poiListView.addHeaderView(headerMarginView);

		poiAdapter = new PoiSearchAdapter();
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(this);
		
		searchButton= findViewById(R.id.locationsel_searchplace_iv);
		searchButton.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before initMap calls getMap; the lifecycle methods
		// below forward the remaining callbacks.
		mapView.onCreate(savedInstanceState);

		initMap();
		
		// The listener is registered before location starts, so the callback is in place when a
		// fix arrives.
		LocationHelper.getInstance().addListener(this);
		LocationHelper.getInstance().startLocation(this, -1L, false);
	}
	
	private void initTitleBar() {
		
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new LocationSelCloseClickListener(this));
		
		titleLayout.setMiddleTextSimple(AppUtils.getLocalizedString(R.string.location_title), 0, null);
		
		titleLayout.setRightTextSimple(AppUtils.getLocalizedString(R.string.location_title_send), 0, 
				new LocationSelSendClickListener(this));
	}
	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(Activity activity, final View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 *  初始化AMap对象 
	 */
	private void initMap() {
		// Guarded so the map controller is fetched and given its info window adapter only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			if(locationInfo != null) {
				poiTitle = locationInfo.getStreet();
				poiSnippet = locationInfo.getAddress();
				markerLatitude = locationInfo.getLatitude();
				markerLongitude = locationInfo.getLongitude();
				moveToLocation(markerLatitude, markerLongitude, R.drawable.icon_weizhii_n_l);
			}
			
		}
	}
	
	private void moveToLocation(final double lat, final double lng, final int markToMove) {
		addMarker(lat, lng, markToMove);
		LatLng position = new LatLng(lat, lng);// 调整到改点
		// Jumps without animation to zoom 17, tilt 30 and bearing 0, centred on the point.
		moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 17, 30, 0)), null, false);
	}
	
	/**
	 * 往地图上添加marker定位我图标
	 */
	private void addMarker(double latitude, double longitude, int markResId) {
		// A resource id of 0 draws no marker.
		if(markResId != 0) {
			LatLng latlng = new LatLng(latitude, longitude);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latlng);
			markerOptions.title(poiTitle).snippet(poiSnippet);
			markerOptions.draggable(true);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(markResId));
			aMap.addMarker(markerOptions);
		}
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
		// Unregisters from the shared location helper so no fix is delivered to the destroyed
		// activity.
		LocationHelper.getInstance().removeListener(this);
	}


	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		
		try {
			
			String path = CachePathResolver.getImageDir();
			// The file name comes from the chosen coordinates, e.g. 22.5_113.9.jpg, so sending the
			// same place again overwrites the earlier snapshot.
			String name = markerLatitude + "_" + markerLongitude + ".jpg";
			File file = new File(path, name);
			FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
			// JPEG at quality 90; flush and close failures are only logged, so the send still goes
			// ahead.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			//发送消息
			MessageListPacket message = new MessageListPacket();
			
			JyMessage it = new JyMessage();
			it.setImageSize(bitmap.getWidth() + "*" + bitmap.getHeight());
			it.setImageUrl(file.getAbsolutePath());
			it.setMsgContent(poiSnippet);
			
			it.setLatitude(markerLatitude);
			it.setLongitude(markerLongitude);
			
			it.setToId(toId);
			it.setGroupId(groupId);
			it.setToType(sendType);
			// The message carries the snapshot path, its size as width*height (e.g. 1080*720), the
			// chosen address and coordinates, with type value 7.
			it.setMsgType(7);
			message.setMessage(it);
			
			SessionManager.getInstance().getProcessor().send(message);
			
		} catch (FileNotFoundException e) {
			// If the file cannot be opened nothing is sent, but the screen still closes below.
			e.printStackTrace();
		}
		
		finish();
	}
	
	/**
	 * Swallows any exception from the map; the animated branch takes 1000 ms and reports to the
	 * callback, but this class only calls the immediate branch.
	 */
	private void moveCamera(final CameraUpdate camera, final AMap.CancelableCallback callback, boolean animated) {
		try {
			if (animated) {
				aMap.animateCamera(camera, 1000L, callback);
			} else {
				aMap.moveCamera(camera);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks rejected by isQuickClick are ignored.
		if(!isQuickClick(view)) {
			switch(view.getId()) {
			case R.id.locationsel_searchplace_iv:
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
			            searchInput.getWindowToken(), 0);  
			    
			  // A keyword search needs the fix's city, so before the first fix only a waiting
			  // toast is shown.
			  if(locationInfo != null) {
				  searchKeyword();
			  } else {
				  ToastUtils.show(R.string.location_search_waitting);
			  }
				 
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		hideLoading();
		Logger.d(className, "onPoiSearched rCode:" + rCode);
		// 搜索poi的结果，且是否是同一条
		if (rCode == 0 && result != null && result.getQuery() != null
				&& (result.getQuery().equals(keywordQuery) || result.getQuery().equals(nearbyQuery))) {
			poiResult = result;
			List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
			Logger.d(className, "onPoiSearched poiItems == null");
			if (poiItems == null) {
				poiItems = new ArrayList<PoiItem>();
			}
			
			Bundle bundle = locationInfo.getExtras();
			String locationDesc = "";
			if(bundle != null) {
				locationDesc = bundle.getString("desc");
			}
			// The origin goes in at index 0, with the fix's address as title and the extras' desc
			// value as snippet, so search results start at index 1.
			poiItems.add(0, new PoiItem("", new LatLonPoint(originLatitude,originLongitude), locationInfo.getAddress(), locationDesc));
			
			Logger.d(className, "onPoiSearched poiItems.size():" + poiItems.size());
			PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
			// Overlay errors are ignored so the list still updates.
			try {
				poiOverlay.removeFromMap();
				poiOverlay.addToMap();
				poiOverlay.zoomToSpan();
			} catch (Exception e) {
			}
			
			poiAdapter.setItems(poiItems);
			
			// With at least one real result, the first result (index 1) becomes the chosen place
			// and only the origin marker is redrawn; e.g. the origin plus 10 results picks the
			// first of the 10.
			if(poiItems.size() > 1) {
				PoiItem poiItem = poiItems.get(1);
				if (poiItem != null) {
					poiTitle = poiItem.getTitle();
					poiSnippet = poiItem.getSnippet();
					markerLatitude = poiItem.getLatLonPoint().getLatitude();
					markerLongitude = poiItem.getLatLonPoint().getLongitude();
					
					aMap.clear();
					addMarker(originLatitude, originLongitude, R.drawable.icon_weizhii_n_l);
				} 
			} else {
				// Only the origin row exists, so the chosen place keeps its previous values.
				aMap.clear();
				addMarker(originLatitude, originLongitude, R.drawable.icon_weizhii_n_l);
			}
		} else {
			showOriginOnly();
		}
	}
	
	/**
	 * 列表中只显示当前定位点
	 */
	public void showOriginOnly() {
		// The same origin row as in onPoiSearched, with no results; the chosen place fields are
		// left unchanged.
		List<PoiItem> poiItems = new ArrayList<PoiItem>();
		
		Bundle bundle = locationInfo.getExtras();
		String locationDesc = "";
		if(bundle != null) {
			locationDesc = bundle.getString("desc");
		}
		poiItems.add(0, new PoiItem("", new LatLonPoint(originLatitude,originLongitude), locationInfo.getAddress(), locationDesc));
		
		Logger.d(className, "onPoiSearched poiItems.size():" + poiItems.size());
		
		
		poiAdapter.setItems(poiItems);
		
		aMap.clear();
		addMarker(originLatitude, originLongitude, R.drawable.icon_weizhii_n_l);
	}
	
	public String getTrimmedText(EditText textview) {
		// Returns an empty string for a null view, null text or whitespace-only input, otherwise
		// the trimmed text.
		if(textview == null || textview.getText() == null || textview.getText().toString().trim().equals("")) return "";
		return textview.getText().toString().trim();
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int star, int be, int count) {
		
		// Each change asks for input tips within the fix's city; no request is made until a
		// location is known, and tip errors are only logged.
		String searchText = s.toString().trim();

		Inputtips inputTips = new Inputtips(this, new LocationSelInputtipsListener(this));
		try {
			if(locationInfo != null) {
				inputTips.requestInputtips(searchText, locationInfo.getCity());
			}
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}
	
	public void searchKeyword() {
		keyword = getTrimmedText(searchInput);
		// An empty keyword shows a prompt instead of searching.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.show(R.string.location_input_keyword);
		} else {
			startPoiSearch();
		}
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void startPoiSearch() {
		// This only shows the loading indicator, which onPoiSearched hides.
		clearPreviousResults();
		pageNum = 0;
		// Each search restarts at page 0 and replaces keywordQuery, so results of an older keyword
		// query no longer match; locationInfo must already be set.
		keywordQuery = new PoiSearch.Query(keyword, "", locationInfo.getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		keywordQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
		keywordQuery.setPageNum(pageNum);// 设置查第一页

		keywordSearch = new PoiSearch(this, keywordQuery);
		keywordSearch.setOnPoiSearchListener(this);
		keywordSearch.searchPOIAsyn();// 异步搜索
	}

	private void clearPreviousResults() {
		showLoading();
	}
	
	public void hideLoading() {
		dismissLoadingDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View contentView, int position,
			long resId) {
		List<PoiItem> items = poiAdapter.getItems();
		// Subtracts the one header row, e.g. tapping list position 1 selects item 0, the origin.
		position -= poiListView.getHeaderViewsCount();
		// Ignores the header and positions beyond the current items.
		if(items == null || position < 0 || items.size() <= position) return;
		
		PoiItem poiItem = items.get(position);
		if (poiItem != null) {
			PoiOverlay poiOverlay = new PoiOverlay(aMap, items);
			poiOverlay.removeFromMap();
			poiOverlay.addToMap();
			poiOverlay.zoomToSpan();
			
			poiTitle = poiItem.getTitle();
			poiSnippet = poiItem.getSnippet();
			markerLatitude = poiItem.getLatLonPoint().getLatitude();
			markerLongitude = poiItem.getLatLonPoint().getLongitude();
			
			// Clears the map, redraws the origin marker, then adds the current-place marker at the
			// tapped item and centres on it.
			aMap.clear();
			addMarker(originLatitude, originLongitude, R.drawable.icon_weizhii_n_l);
			moveToLocation(markerLatitude, markerLongitude, R.drawable.icon_weizhidangqian_n_m);
			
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

	@Override
	public void onLocationResult(LocationEntity info) {
		locationInfo = info;
		// A null fix asks the user to retry or cancel through a two-button dialog.
		if(locationInfo == null) {
			locationDialog = (new HintDialog(this)).buildTwoButtonDialog();
			locationDialog.setMessage(R.string.location_relocation_tips).setCancelButton(R.string.cancel, 
						new LocationSelCancelClickListener(this)).setConfirmButton(R.string.location_relocation, 
								new LocationSelPickClickListener(this)).dismissDelayed();
		} else {
			poiTitle = locationInfo.getStreet();
			poiSnippet = locationInfo.getAddress();
			originLatitude = locationInfo.getLatitude();
			originLongitude = locationInfo.getLongitude();
			// The chosen place starts at the device position until a search or tap changes it.
			markerLatitude = originLatitude;
			markerLongitude = originLongitude;
			
			moveToLocation(originLatitude, originLongitude, R.drawable.icon_weizhii_n_l);
			
			// The nearby search runs only when the fix has a city: empty keyword, first page of 10
			// items, within radius 2000 of the origin.
			if(!TextUtils.isEmpty(locationInfo.getCity())) {
	        	nearbyQuery = new PoiSearch.Query("", "", locationInfo.getCity());
	    		nearbyQuery.setPageSize(10);
	    		nearbyQuery.setPageNum(0);
	    		
	    		nearbySearch = new PoiSearch(this, nearbyQuery);
	    		nearbySearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(originLatitude, originLongitude), 2000));
	    		nearbySearch.setOnPoiSearchListener(this);
			    nearbySearch.searchPOIAsyn(); 
		    }
		}
	}
	
	
}
