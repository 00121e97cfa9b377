/*
 * Lets the user pick a place on a map and returns a nearby point of interest to the calling
 * screen. The start point comes from the intent extra "latlon", then the current user's latlon,
 * then a built-in default. refreshMap is the common path: it moves the single marker, centres and
 * zooms the map, and reverse-geocodes the point to fill the list adapter. Map taps, long presses,
 * double taps and address searches all go through refreshMap. Tapping a list row hands that Poi
 * back with RESULT_OK and closes the activity.
 */
package com.nortanix.app.jiawa.act.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.map.adapter.MapListAdapter;
import com.nortanix.app.jiawa.act.map.bean.LocationDetailBean;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.views.dialog.FlippingLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapActivity extends BaseActivity {
	/**
	 * The system property "jiawa.geocoder" can replace the host. searchLatlon appends an address
	 * query to this URL to get a coordinate, and initLst appends a location query to get an
	 * address and nearby POIs.
	 */
	private static final String GEOCODER = System.getProperty("jiawa.geocoder", "http://api.map.baidu.com") + "/geocoder/v2/";

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	private EditText query;
	private ImageButton clearSearch;
	private ListView lv;
	private MapListAdapter adapter;

	/**
	 * Icon used for every marker that refreshMap draws.
	 */
	BitmapDescriptor bdOther = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	/**
	 * The marker refreshMap placed last. It removes this one before adding a new one, so it draws
	 * at most one marker.
	 */
	Marker mMarkerOther;

	/**
	 * Set by initOverlay from the current user's latlon, but only when the intent also carried a
	 * latlon.
	 */
	LatLng llMy;
	/**
	 * The last point refreshMap accepted. It is compared by reference, so a repeat call with the
	 * same LatLng object does nothing.
	 */
	LatLng lastcurrentPt;
	
	String touchType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		lv = (ListView) findViewById(R.id.lv);

		adapter = new MapListAdapter(this);
		lv.setAdapter(adapter);
		lv.setScrollingCacheEnabled(false);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// Map gesture listeners are installed before initOverlay draws the first marker. The zoom
		// of 16 set next is replaced by zoom 19 once refreshMap has a point.
		initListener();

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);

		initOverlay();

		// Choosing a row returns that POI to the caller and finishes the screen.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Poi poi = adapter.getItem(position);
				auto(poi);
			}
		});
		
		initSearch();
	}
	
	
	
	/**
	 * Wires the search box. The clear button hides the keyboard when the soft input mode isn't
	 * hidden and a view has focus, then empties the text.
	 */
	private void initSearch(){
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.setText("");

		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				if (MapActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (MapActivity.this.getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(MapActivity.this.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}

				query.getText().clear();
			}
		});
		
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchLatlon();
                }
                // Returns true for every editor action, so each one counts as consumed, but only
                // the search action starts a lookup.
                return true;
            }

        });
		
		
	}
	
	private void searchLatlon(){
		String address=StringUtil.nvl(query.getText());
		// Empty input returns before any dialog is shown or request is sent.
		if(address.length()==0){
			return;
		}
		
		final FlippingLoadingDialog mLoadingDialog = new FlippingLoadingDialog(
				this, getString(R.string.loading));
		// If show() throws, the exception is swallowed and the request still goes out.
		try {
			mLoadingDialog.show();
		} catch (Exception e) {
		}
		
		// Forward-geocoding request. The address is percent-encoded, the server key is read from
		// the manifest meta-data "com.baidu.lbsapi.API_KEY_SERVER", and the app's current city is
		// passed as the city parameter.
		String url = GEOCODER + "?address="
				+ Uri.encode(address)
				+ "&ak="
				+ BaseApplication.getMetaValue(getApplicationContext(),
						"com.baidu.lbsapi.API_KEY_SERVER")
						+ "&&output=json&city="+BaseApplication.getInstance().getCity();
		RequestParams params = new RequestParams();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String result) {
				if (mLoadingDialog.isShowing())
					mLoadingDialog.dismiss();

				// parseLatLng gives null on a non-zero status or bad JSON, and then the map is
				// left unchanged.
				LatLng ll = parseLatLng(result);
				if(ll!=null){
					refreshMap(ll);
				}

			}

			public void onFailure(Throwable error, String msg) {
				if (mLoadingDialog.isShowing())
					mLoadingDialog.dismiss();
			}
		};
		HttpAccess.url(params, url, callback);
		
		// The keyboard is hidden as soon as the request is sent, not when it completes.
		hideKeyboard();
		
	}
	
	
	/**
	 * Handles a non-null point that is a different object from lastcurrentPt. It records the
	 * point, swaps the marker, centres the map, zooms to 19 and starts the POI lookup.
	 */
	private void refreshMap(LatLng currentPt) {

		// 刷新百度地图
		if (currentPt != null && lastcurrentPt != currentPt) {
			String lat = String.valueOf(currentPt.latitude);
			String lon = String.valueOf(currentPt.longitude);
			// Bounds built from this single point have that point as their centre, so centring on
			// the bounds centres on currentPt.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder = builder.include(currentPt);
			lastcurrentPt = currentPt;

			OverlayOptions ooOther = new MarkerOptions().position(currentPt)
					.icon(bdOther).zIndex(15).draggable(true);
			if (mMarkerOther != null) {
				mMarkerOther.remove();
			}
			mMarkerOther = (Marker) (mBaiduMap.addOverlay(ooOther));

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(builder
					.build().getCenter());
			mBaiduMap.setMapStatus(u);
			
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
			mBaiduMap.setMapStatus(msu);

			// lat and lon are String.valueOf of the doubles; for example 40.5 becomes "40.5".
			initLst(lat, lon);
		}

	}

	/**
	 * Reverse-geocodes with pois=1, for example "location=40.5,116.3". On success the parsed bean
	 * goes to the adapter through the listener. On failure nothing happens, so the list keeps its
	 * previous contents.
	 */
	private void initLst(String lat, String lon) {

		final LocationDetailBean.NotifyLocationDetailListener listener = new LocationDetailBean.NotifyLocationDetailListener() {

			@Override
			public void callback(LocationDetailBean bean) {
				adapter.setBean(bean);
			}

		};

		String url = GEOCODER + "?ak="+BaseApplication.getMetaValue(getApplicationContext(), "com.baidu.lbsapi.API_KEY_SERVER")+"&location="
				+ lat + "," + lon + "&output=json&pois=1";
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {

				LocationDetailBean bean = parseJson(result);
				listener.callback(bean);
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};

		HttpAccess.get(url, callback);

	}
	
	/**
	 * The name is appended straight after addr with no separator. For example, addr "A Road" and
	 * name "B Tower" become "A RoadB Tower". This changes the Poi object the adapter handed out.
	 */
	private void auto(Poi poi){
		Intent intent=new Intent();
		poi.setAddr(poi.getAddr()+StringUtil.nvl(poi.getName()));
		intent.putExtra("po", poi);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Always returns a bean. Fields are set in order, so a missing key or parse error partway
	 * through keeps the fields set so far. Pois are set only if the whole loop succeeds, and a
	 * non-zero status leaves the bean empty.
	 */
	private LocationDetailBean parseJson(String jsonStr) {
		LocationDetailBean bean = new LocationDetailBean();
		try {
			JSONObject json = new JSONObject(jsonStr);
			int status = json.getInt("status");
			if (status == 0) {
				JSONObject result = json.getJSONObject("result");
				String formatted_address = result
						.getString("formatted_address");
				// The value isn't kept, but getString throws when the key is absent, so this key
				// is still required for the parse to go on.
				result.getString("business");
				String cityCode = result.getString("cityCode");
				// getString renders the nested object as JSON text, which is then parsed again.
				// The same happens for pois and point.
				String addressComponentStr = result.getString("addressComponent");
				JSONObject addressComponent = new JSONObject(
						addressComponentStr);
				String city = addressComponent.getString("city");
				String district = addressComponent.getString("district");
				String province = addressComponent.getString("province");
				String street = addressComponent.getString("street");
				String street_number = addressComponent
						.getString("street_number");

				bean.setCity(city);
				bean.setCityCode(cityCode);
				bean.setDistrict(district);
				bean.setFormatted_address(formatted_address);
				bean.setProvince(province);
				bean.setStreet(street);
				bean.setStreet_number(street_number);

				List<Poi> poiLst = new ArrayList<Poi>();

				String poisStr = result.getString("pois");
				JSONArray pois = new JSONArray(poisStr);
				for (int i = 0; i < pois.length(); i++) {
					JSONObject tmp = pois.getJSONObject(i);

					String addr = tmp.getString("addr");
					tmp.getString("cp");
					String distance = tmp.getString("distance");
					String name = tmp.getString("name");
					String poiType = tmp.getString("poiType");
					String tel = tmp.getString("tel");
					String pointStr = tmp.getString("point");
					JSONObject point = new JSONObject(pointStr);
					String x = "";
					String y = "";
					if (point != null) {
						x = point.getString("x");
						y = point.getString("y");
					}

					// Each Poi also copies the result's province, city, district and city code, so
					// a selected row carries its region.
					Poi poi = new Poi();
					poi.setAddr(addr);
					poi.setDistance(distance);
					poi.setName(name);
					poi.setPoiType(poiType);
					poi.setTel(tel);
					poi.setX(x);
					poi.setY(y);
					poi.setProvince(province);
					poi.setCity(city);
					poi.setDistrict(district);
					poi.setCitycode(cityCode);

					poiLst.add(poi);
				}

				bean.setPois(poiLst);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bean;
	}
	
	/**
	 * Returns null for a non-zero status, missing fields or unparsable numbers. lat and lng are
	 * read as strings and then parsed; for example "39.9" gives 39.9.
	 */
	private LatLng parseLatLng(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			int status = json.getInt("status");
			if (status == 0) {
				JSONObject result = json.getJSONObject("result");
				JSONObject location = result.getJSONObject("location");
				String lat=location.getString("lat");
				String lng=location.getString("lng");
				
				return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	public void initOverlay() {

		String latlon = getIntent().getStringExtra("latlon");

		String[] latlonA = StringUtil.split(latlon, ",");
		String[] curlatlonA = StringUtil.split(app.getCurrentUserPo()
				.getLatlon(), ",");

		// Default used when neither the intent nor the current user supplies two comma-separated
		// parts.
		String lat = "40.0486630000";
		String lon = "116.3110720000";
		
		boolean curFlag=false;

		// The intent value replaces the default only if both parts parse and are positive. For
		// example, "0,116" or "x,116" keeps the default. curFlag is still set whenever there were
		// two parts.
		if (latlonA != null && latlonA.length >= 2) {
			try {
				double dlat = Double.parseDouble(latlonA[0]);
				double dlon = Double.parseDouble(latlonA[1]);
				if (!(dlat <= 0) && !(dlon <= 0)) {
					lat = latlonA[0];
					lon = latlonA[1];
				}
			} catch (Exception ex) {

			}
			
			curFlag=true;
		} else

		if (curlatlonA != null && curlatlonA.length >= 2) {
			lat = curlatlonA[0];
			lon = curlatlonA[1];
		}

		double latdouble = 0;
		double londouble = 0;

		// If parsing fails, the values not yet parsed stay 0, so the point can end up as (0, 0).
		try {
			latdouble = Double.valueOf(lat);
			londouble = Double.valueOf(lon);
		} catch (Exception ex) {

		}
		LatLng llA = new LatLng(latdouble, londouble);

		// llMy comes from the user's latlon only when the intent path was taken.
		if (curFlag&&curlatlonA != null && curlatlonA.length >= 2) {
			double cur0double = 0;
			double cur1double = 0;
			try {
				cur0double = Double.valueOf(curlatlonA[0]);
				cur1double = Double.valueOf(curlatlonA[1]);
			} catch (Exception ex) {

			}
			llMy = new LatLng(cur0double, cur1double);
		}
		
		refreshMap(llA);

	}

	/**
	 * Removes every overlay from the map, including the current marker.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();

	}

	// 重新添加覆盖物
	public void resetOverlay(View view) {
		// initOverlay builds a new LatLng object, so refreshMap accepts it even if the coordinates
		// match lastcurrentPt.
		clearOverlay(null);
		initOverlay();
	}

	private void initListener() {

		// A single tap, a long press and a double tap each go through refreshMap, which moves the
		// marker and reloads the POI list. onMapPoiClick returns false.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				touchType="单击";
				refreshMap(point);

			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

		});

		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng point) {
				touchType="长按";
				refreshMap(point);

			}

		});

		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

			@Override
			public void onMapDoubleClick(LatLng point) {
				touchType="双击";
				refreshMap(point);

			}

		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChange(MapStatus status) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				

			}

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				

			}

		});

	}

	@Override
	protected void onPause() {
		// MapView lifecycle calls are forwarded alongside the activity's own lifecycle.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void back(View view) {
		// Finishes without calling setResult, unlike auto.
		finish();

	}
	

}
