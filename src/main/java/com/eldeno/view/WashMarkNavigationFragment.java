/*
 * Shows a list of car-wash shops as map markers and plans a driving route to whichever shop marker
 * is tapped. onCreate reads the DataRecord list from the "WIntems" extra and fills the bottom
 * panel with the first shop. It then builds the map, requests a location fix and adds one marker
 * per shop, titled with the shop's list index. Location fixes only move the camera, feed the
 * my-location layer and update lastLocation, and route searches start from onMarkerClick using
 * that stored fix. A marker tap also copies the shop's fields into the shop* fields that the
 * mbtn_dial handler packs into CarWashDetailFragment arguments.
 */
package com.eldeno.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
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
import com.eldeno.fragment.CarWashDetailFragment;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.List;
import java.util.regex.Pattern;

public class WashMarkNavigationFragment extends FragmentActivity implements
		OnClickListener, AMapLocationListener, OnMapClickListener,
		OnMarkerClickListener, LocationSource, OnRouteSearchListener {
	private AMap map;
	private LocationManagerProxy locationManager;
	private OnLocationChangedListener locationListener;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	ImageButton locationButton, zoomInButton, zoomOutButton;
	ImageView backButton;
	TextView nameView, addressView, phoneView, headerView;
	ImageView phoneIcon;
	Button dialButton, navigationButton;
	// 地图缩放比例
	Float zoomLevel = (float) 13;
	// 前一个activity传来的参数
	List<DataRecord> shops;
	MyLocationStyle locationStyle;
	// 当前定位点
	AMapLocation lastLocation;
	// 目的地经纬度
	double destLng, destLat;
	// 路线搜索
	RouteSearch routeSearch;
	// 路线规划覆盖物
	DrivingRouteOverlay routeOverlay;
	// marker点击内容
	String shopName, shopAddress, price, discountPrice, shopLogo, shopLonLat,
			shopPosition;

	// 添加商户地点标志覆盖物
	private void addShopMarkers() {
		// getMiddleName holds "longitude,latitude", so "116.40,39.90" gives lng 116.40 and lat
		// 39.90. A value without a comma makes positionStr[1] throw.
		for (int i = 0; i < shops.size(); i++) {
			String[] positionStr;
			String position = shops.get(i).getMiddleName();
			Pattern pattern = Pattern.compile(",");
			positionStr = pattern.split(position);
			double lng = Double.parseDouble(positionStr[0]);
			double lat = Double.parseDouble(positionStr[1]);
			// 未点击marker时导航到面板显示的第一个商户
			if (i == 0) {
				// Until a marker is tapped, navigation targets the first shop, whose details the
				// panel already shows.
				destLng = lng;
				destLat = lat;
			}
			LatLng latLng = new LatLng(lat, lng);
			// The title is the list index, and onMarkerClick parses it back to find the shop.
			map.addMarker(new MarkerOptions()
					.position(latLng).title(i + "")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_pos_p)));
		}
	}

	// 地图初始化
	private void initMap() {
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.amapView))
					.getMap();
			// 监听器添加
			map.setOnMarkerClickListener(this);
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			// 地图样式设置
			AMapOptions aoptions = new AMapOptions();
			aoptions.scrollGesturesEnabled(true);// 移动
			aoptions.zoomGesturesEnabled(true);// 缩放
			aoptions.zoomControlsEnabled(true);
			// 定制定位按钮样式
			locationStyle = new MyLocationStyle();
			locationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
			locationStyle.strokeColor(Color.argb(0, 255, 255, 255));
			locationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_loction));
			map.setMyLocationStyle(locationStyle);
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
		FromAndTo fromAndTo = new FromAndTo(fromPoint, toPoint);
		DriveRouteQuery query = new DriveRouteQuery(fromAndTo,
				4, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;

	}

	@Override
	public void deactivate() {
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
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.setGpsEnable(false);
			// Each good fix from this request only recentres the map at zoom 13. No route is
			// searched until a marker is tapped.
			locationManager.requestLocationData("lbs", -1, 13, this);
			break;

		case R.id.btn_map_zoom:
			zoomLevel += 1;
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			break;
		case R.id.btn_map_narrow:
			zoomLevel -= 1;
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			break;
		case R.id.map_back:
			// Clearing removes the markers and route overlay before the activity finishes.
			map.clear();
			finish();
			System.gc();
			break;
		case R.id.btn_navigation:
			MapNavigator.navigate(this,destLng,destLat);
			break;
		case R.id.mbtn_dial:
			// The arguments come from the fields set by the last marker tap. Before any tap, only
			// shopPosition is set (from the first shop) and the others are null.
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			CarWashDetailFragment detailFragment = new CarWashDetailFragment();
			Bundle args = new Bundle();
			args.putString("Return", "");
			args.putString("store_logo", shopLogo);
			args.putString("name", shopName);
			args.putString("price", price);
			args.putString("price1", discountPrice);
			args.putString("LongLat", shopLonLat);
			args.putString("position", shopPosition);
			args.putString("address", shopAddress);
			detailFragment.setArguments(args);
			fragmentTransaction.replace(R.id.map_frame,
					detailFragment);
			// Adding to the back stack lets Back pop the detail fragment and return to the map.
			fragmentTransaction.addToBackStack("car_wash_");
			fragmentTransaction.commit();
			break;

		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_map);
		// The list must have been put in the intent as a Serializable, which makes this cast
		// unchecked.
		shops = (List<DataRecord>) getIntent().getSerializableExtra("WIntems");
		headerView = (TextView) findViewById(R.id.map_heard);
		headerView.setText("洗车商户");
		// 按钮初始化
		locationButton = (ImageButton) findViewById(R.id.btn_location);
		locationButton.setOnClickListener(this);
		zoomInButton = (ImageButton) findViewById(R.id.btn_map_zoom);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageButton) findViewById(R.id.btn_map_narrow);
		zoomOutButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.map_back);
		backButton.setOnClickListener(this);
		// 状态显示初始化
		nameView = (TextView) findViewById(R.id.mtv_name);
		// For DataRecord here, getTypeCode is shown as the shop name and getRank as its address,
		// the same mapping onMarkerClick uses.
		nameView.setText(shops.get(0).getTypeCode());
		addressView = (TextView) findViewById(R.id.mtv_address);
		addressView.setText(shops.get(0).getRank());
		phoneView = (TextView) findViewById(R.id.map_phone);
		phoneView.setVisibility(View.GONE);
		phoneIcon = (ImageView) findViewById(R.id.img_phone);
		phoneIcon.setVisibility(View.GONE);
		dialButton = (Button) findViewById(R.id.mbtn_dial);
		dialButton.setText("商户详情");
		// The button is relabeled as a shop-details button and hidden, though its click listener
		// is still attached below.
		dialButton.setVisibility(View.GONE);
		navigationButton = (Button) findViewById(R.id.btn_navigation);
		navigationButton.setOnClickListener(this);
		dialButton.setOnClickListener(this);
		// 地图初始化
		initMap();
		// 清除已有覆盖物
		map.clear();
		// 定位
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(false);
		locationManager.requestLocationData("lbs", -1, 13, this);
		// 进行路线的规划
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		shopPosition = shops.get(0).getCode();
		// Markers are added after map.clear() so they survive it, and after initMap because they
		// need the map.
		addShopMarkers();
	}

	// 退出地图删除覆盖物
	protected void onDestroy() {
		map.clear();
		finish();
		super.onDestroy();
	}

	// 路线结果
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// 取得方案及路径信息
				DrivePath drivePath = result.getPaths().get(0);
				// 防止点击多个覆盖物时的路径错误
				if (routeOverlay != null) {
					// The previous route is removed so that only the route to the last tapped shop
					// stays on the map.
					routeOverlay.removeFromMap();
				}
				routeOverlay = new DrivingRouteOverlay(this, map, drivePath,
						result.getStartPos(), result.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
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
	// 定位监听
	public void onLocationChanged(AMapLocation location) {
		// Only a fix with error code 0 replaces lastLocation, so a failed fix keeps the previous
		// position for route searches.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			lastLocation = location;
		}
		if (locationListener != null && lastLocation != null
				&& location != null
				&& location.getAMapException().getErrorCode() == 0) {
			locationListener.onLocationChanged(location);
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					location.getLatitude(), location.getLongitude()), 13));

		}

	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	// marker的点击事件
	@SuppressLint({ "UseValueOf", "ResourceAsColor" })
	@Override
	public boolean onMarkerClick(Marker marker) {
		// 路线覆盖物的起点、终点等marker不是商户
		if (!marker.getTitle().replace("Marker", "").matches("\\d+")) {
			// Markers added by the route overlay have non-numeric titles. Returning false leaves
			// those taps to the map's default handling.
			return false;
		}
		// 绘制路线
		LatLng markerPosition = marker.getPosition();
		// The navigation target follows the tapped marker even when no fix is yet available.
		destLng = markerPosition.longitude;
		destLat = markerPosition.latitude;
		// 尚未定位时无法规划路线
		if (lastLocation != null) {
			// Without a stored fix no route is searched, but the panel still switches to the
			// tapped shop.
			searchRoute(
					// 起点
					new LatLonPoint(Double
							.parseDouble(new StringBuilder(String
									.valueOf(lastLocation.getLatitude())).toString()),
							Double.parseDouble(new StringBuilder(String
									.valueOf(lastLocation.getLongitude()))
									.toString())),
					// 终点
					new LatLonPoint(Double.parseDouble(new StringBuilder(String
							.valueOf(destLat)).toString()), Double
							.parseDouble(new StringBuilder(String
									.valueOf(destLng)).toString())));
		}
		String title = marker.getTitle();
		title = title.replace("Marker", "");
		// A title of "3" selects shops.get(3), the shop whose marker was added at index 3.
		Integer shop = new Integer(title);
		shopName = shops.get(shop.intValue())
				.getTypeCode();
		shopAddress = shops.get(shop.intValue())
				.getRank();
		price = shops.get(shop.intValue()).getImageUrl();
		discountPrice = shops.get(shop.intValue())
				.getThumbnailUrl();
		shopLogo = shops.get(shop.intValue())
				.getGroupCode();
		this.shopPosition = shops.get(shop.intValue())
				.getCode();
		shopLonLat = shops.get(shop.intValue())
				.getMiddleName();
		nameView.setText(shopName);
		addressView.setText(shopAddress);
		// Returning true consumes the tap, so the map does not run its own handling for shop
		// markers.
		return true;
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
		initMap();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

	}

}
