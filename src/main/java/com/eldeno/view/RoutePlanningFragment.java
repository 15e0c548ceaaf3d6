/*
 * Shows one destination on an AMap 2D map and plans a driving route to it from the device's
 * network-based position. onCreate reads the name, address, header text, phone and destination
 * coordinates from the launching intent's extras. It then builds the map through initMap, requests
 * a location fix and creates the RouteSearch. Each good fix reaches
 * onLocationChanged(AMapLocation), which moves the camera, feeds the map's my-location layer and
 * starts an asynchronous drive search, and onDriveRouteSearched draws the first path returned.
 * Because the activity is the map's own LocationSource, activate and deactivate decide whether
 * fixes reach the map's listener.
 */
package com.eldeno.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.eldeno.backkey.MapNavigator;
import com.eldeno.the_car.R;

public class RoutePlanningFragment extends FragmentActivity implements
		OnClickListener, AMapLocationListener, LocationSource,
		OnRouteSearchListener {
	private AMap map;
	private LocationManagerProxy locationManager;
	private OnLocationChangedListener locationListener;
	// 4个悬浮UI控件
	ImageButton locationButton, zoomInButton, zoomOutButton;
	ImageView backButton;
	TextView nameView, addressView, phoneView, headerView;
	ImageView phoneIcon;
	Button dialButton,navigationButton;
	// 地图缩放比例
	Float zoomLevel = (float) 15;
	// 前一个activity传来的参数
	Double destLat;// 目的地纬度
	/**
	 * destLat and destLng are boxed Doubles taken from the "Lat" and "Long" extras and used as the
	 * route end point and the navigation target.
	 */
	Double destLng;// 目的地经度
	String phone;
	MyLocationStyle locationStyle;
	/**
	 * startPoint is rebuilt from every good fix, and endPoint from the destination, just before
	 * each route search.
	 */
	LatLonPoint startPoint,endPoint;
	AMapLocation lastLocation;
	RouteSearch routeSearch;

	// 地图初始化
	private void initMap() {
		// onResume also calls initMap, so this guard keeps the map setup to a single run per
		// activity instance.
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
					R.id.amapView)).getMap();
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			// 地图样式设置
			AMapOptions aoptions = new AMapOptions();
			aoptions.scrollGesturesEnabled(true);// 移动
			aoptions.zoomGesturesEnabled(true);// 缩放
			aoptions.zoomControlsEnabled(true);
			// 定制定位按钮样式
			locationStyle = new MyLocationStyle();
			// A zero alpha on both fill and stroke hides the accuracy circle, so only the custom
			// icon marks the position.
			locationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
			locationStyle.strokeColor(Color.argb(0, 255, 255, 255));
			locationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_loction));
			map.setMyLocationStyle(locationStyle);
			// Registering this activity as the LocationSource makes the map call activate with the
			// listener that onLocationChanged forwards fixes to.
			map.setLocationSource(this);
			// 取消默认定位按钮样式
			map.getUiSettings().setMyLocationButtonEnabled(false);
			// 开始定位
			map.setMyLocationEnabled(true);
			// 启用全部地图手势
			map.getUiSettings().setAllGesturesEnabled(true);

		}

	}

	// 搜索路线
	public void searchRoute(LatLonPoint fromPoint, LatLonPoint toPoint) {
		// The search is asynchronous and its result comes back through onDriveRouteSearched, so
		// routeSearch must already have its listener set from onCreate.
		FromAndTo fromAndTo = new FromAndTo(fromPoint, toPoint);
		DriveRouteQuery query = new DriveRouteQuery(fromAndTo,
				RouteSearch.DrivingDefault, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;

	}

	@Override
	public void deactivate() {
		// The listener is cleared first so that no late fix is pushed to the map. The manager is
		// then stopped and released, and the btn_location handler later creates a new one.
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location:
			// GPS is turned off and the "lbs" provider is requested, so the fix comes from network
			// positioning. Every good fix starts a new route search.
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.setGpsEnable(false);
			locationManager.requestLocationData("lbs", -1, 15, this);
			break;

		case R.id.btn_map_zoom:
			// zoomLevel counts only button taps, not pinch gestures. Starting at 15, two zoom-in
			// taps jump to level 17 whatever zoom the user reached by pinching.
			zoomLevel += 1;
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			break;
		case R.id.btn_map_narrow:
			zoomLevel -= 1;
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			break;
		case R.id.map_back:
			finish();
			map.clear();
			System.gc();
			break;
		case R.id.mbtn_dial:
			// Hyphens are stripped before the tel: URI is built, so "010-1234" dials "0101234".
			// ACTION_CALL places the call directly rather than opening the dialer.
			String number= phone.replace("-","");
			Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + number));
			startActivity(intent);
			break;
		case R.id.btn_navigation:
			// MapNavigator takes longitude before latitude.
			MapNavigator.navigate(this,destLng,destLat);
			break;
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_map);
		Bundle extras = getIntent().getExtras();
		phoneIcon = (ImageView) findViewById(R.id.img_phone);
		phone = extras.getString("phone");
		phoneView = (TextView) findViewById(R.id.map_phone);
		dialButton = (Button) findViewById(R.id.mbtn_dial);
		dialButton.setOnClickListener(this);
		navigationButton = (Button) findViewById(R.id.btn_navigation);
		navigationButton.setOnClickListener(this);
		// An empty phone hides the phone row and disables the dial button, which is greyed with
		// its own background.
		if(phone.equals("")){
			phoneView.setVisibility(View.GONE);
			phoneIcon.setVisibility(View.GONE);
			dialButton.setTextColor(R.color.black);
			dialButton.setEnabled(false);
			dialButton.setBackgroundResource(R.drawable.bg_dalibtn);
		}
		phoneView.setText(phone);
		String name = extras.getString("name");
		String address = extras.getString("adress");
		String heard = extras.getString("heard");
		// Bundle.getDouble returns 0.0 when a key is absent.
		destLat=extras.getDouble("Lat");
		destLng=extras.getDouble("Long");
		nameView = (TextView) findViewById(R.id.mtv_name);
		nameView.setText(name);
		addressView = (TextView) findViewById(R.id.mtv_address);
		addressView.setText(address);
		headerView=(TextView) findViewById(R.id.map_heard);
		headerView.setText(heard);
		locationButton = (ImageButton) findViewById(R.id.btn_location);
		locationButton.setOnClickListener(this);
		zoomInButton = (ImageButton) findViewById(R.id.btn_map_zoom);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageButton) findViewById(R.id.btn_map_narrow);
		zoomOutButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.map_back);
		backButton.setOnClickListener(this);
		// 地图初始化
		initMap();
		// 清除已有覆盖物
		map.clear();
		// 定位
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(false);
		locationManager.requestLocationData("lbs", -1, 15, this);
		// 进行路线的规划
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Code 0 means success, and the first path is drawn. Codes 27 and 32 get their own toast,
		// and any other code is shown appended to a generic message.
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// 取得方案及路径信息
				DrivePath drivePath = result.getPaths().get(0);
				// 创建路径绘制对象
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, map, drivePath , result.getStartPos(),
						result.getTargetPos());
				if (drivingRouteOverlay != null) {
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					// zoomToSpan reframes the camera around the whole route and replaces the zoom
					// set when the fix arrived.
					drivingRouteOverlay.zoomToSpan();
				}
			} else {
				Toast.makeText(this, "无结果", 500).show();
			}
		} else if (errorCode == 27) {
			Toast.makeText(this, "网络错误", 500).show();
		} else if (errorCode == 32) {
			Toast.makeText(this, "密匙无效", 500).show();
		} else {
			Toast.makeText(this, "其他错误" + errorCode, 500).show();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The fix is stored before its error code is checked, so lastLocation can hold a failed
		// fix.
		lastLocation = location;
		if (locationListener != null && lastLocation != null
				&& location != null
				&& location.getAMapException().getErrorCode() == 0) {
			locationListener.onLocationChanged(location);
			// The camera first centres on the fix at zoom 15, and the route drawn afterwards
			// reframes it.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					location.getLatitude(), location.getLongitude()), 15));
			// Turning a double into a string and parsing it back gives the same value, so the
			// start point equals the fix coordinates.
			startPoint = new LatLonPoint(
					Double.parseDouble(new StringBuilder(String.valueOf(location.getLatitude())).toString()),
					Double.parseDouble(new StringBuilder(String.valueOf(location.getLongitude())).toString()));
			// Concatenating with "" unboxes the Double fields into strings that are parsed
			// straight back.
			endPoint = new LatLonPoint(Double.parseDouble(destLat+""), Double.parseDouble(destLng+""));
			searchRoute(startPoint, endPoint);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Thanks to the null guard, initMap only does work on the first resume.
		initMap();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

	}

}
