/*
 * A map screen, built as a FragmentActivity, that marks each place from the "PIntems" intent
 * extra. It shows the selected place's name, address and phone and can dial the place or hand it
 * to MapNavigator. Marker titles hold each place's list index, which onMarkerClick parses back to
 * select it. The latest good location fix is kept so that a marker click can request a driving
 * route from it. onDriveRouteSearched draws the first path found, replacing any earlier one.
 */
package com.eldeno.view;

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
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.eldeno.backkey.MapNavigator;
import com.eldeno.model.LocationRecord;
import com.eldeno.the_car.R;

import java.util.List;

/** 周边地点(加油站、停车场...)的地图:标记、路线、拨号、导航 */
public class MarkNavigationFragment extends FragmentActivity implements
		OnClickListener, AMapLocationListener, OnMarkerClickListener,
		LocationSource, OnRouteSearchListener {
	private AMap map;
	private LocationManagerProxy locationManager;
	private OnLocationChangedListener locationListener;
	TextView nameView, addressView, phoneView;
	// 地图缩放比例
	Float zoomLevel = (float) 13;
	// 前一个activity传来的地点
	List<LocationRecord> places;
	/**
	 * Last fix with error code 0; it stays null until one arrives, and no route is requested while
	 * it is null.
	 */
	AMapLocation lastLocation;
	RouteSearch routeSearch;
	/**
	 * The one route currently drawn, kept so that the next result can remove it first.
	 */
	DrivingRouteOverlay routeOverlay;
	// 当前选中的地点
	LocationRecord place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_map);
		// The list must be non-empty: index 0 sets the header and the place shown at start.
		places = (List<LocationRecord>) getIntent().getSerializableExtra("PIntems");
		((TextView) findViewById(R.id.map_heard)).setText(places.get(0).getTypeName());
		nameView = (TextView) findViewById(R.id.mtv_name);
		addressView = (TextView) findViewById(R.id.mtv_address);
		phoneView = (TextView) findViewById(R.id.map_phone);
		((ImageButton) findViewById(R.id.btn_location)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_map_zoom)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_map_narrow)).setOnClickListener(this);
		((ImageView) findViewById(R.id.map_back)).setOnClickListener(this);
		((Button) findViewById(R.id.mbtn_dial)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_navigation)).setOnClickListener(this);
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.amapView)).getMap();
		map.setOnMarkerClickListener(this);
		map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
		MyLocationStyle locationStyle = new MyLocationStyle();
		locationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
		locationStyle.strokeColor(Color.argb(0, 255, 255, 255));
		locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_loction));
		map.setMyLocationStyle(locationStyle);
		map.setLocationSource(this);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setMyLocationEnabled(true);
		map.getUiSettings().setAllGesturesEnabled(true);
		map.clear();
		for (int i = 0; i < places.size(); i++) {
			// The title is the index as text, so the third place gets "2", which onMarkerClick
			// parses back into places.
			map.addMarker(new MarkerOptions()
					.position(new LatLng(places.get(i).getLatitude(), places.get(i).getLongitude()))
					.title(i + "")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pos_p)));
		}
		showPlace(places.get(0));
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		requestLocation();
	}

	private void requestLocation() {
		locationManager = LocationManagerProxy.getInstance(this);
		// GPS is turned off for these location requests.
		locationManager.setGpsEnable(false);
		locationManager.requestLocationData("lbs", -1, 13, this);
	}

	private void showPlace(LocationRecord record) {
		place = record;
		nameView.setText(record.getName());
		addressView.setText(record.getAddress());
		phoneView.setText(record.getPhone());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location:
			requestLocation();
			break;
		case R.id.btn_map_zoom:
			// Steps by one level with no bound here, so 13 becomes 14.
			zoomLevel += 1;
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			break;
		case R.id.btn_map_narrow:
			zoomLevel -= 1;
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			break;
		case R.id.map_back:
			map.clear();
			finish();
			break;
		case R.id.mbtn_dial:
			if (place.getPhone() == null || place.getPhone().equals("")) {
				Toast.makeText(this, "该地点没有电话", Toast.LENGTH_SHORT).show();
			} else {
				// Dashes are removed before dialing, so "010-1234" becomes "tel:0101234".
				// ACTION_CALL dials directly and needs the call permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + place.getPhone().replace("-", ""))));
			}
			break;
		case R.id.btn_navigation:
			// Longitude is passed before latitude here.
			MapNavigator.navigate(this, place.getLongitude(), place.getLatitude());
			break;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// 路线覆盖物的起点、终点等marker不是地点
		if (!marker.getTitle().matches("\\d+")) {
			// Returning false leaves the click to the map's default handling.
			return false;
		}
		showPlace(places.get(Integer.parseInt(marker.getTitle())));
		if (lastLocation != null) {
			FromAndTo fromAndTo = new FromAndTo(
					new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()),
					new LatLonPoint(place.getLatitude(), place.getLongitude()));
			// Asynchronous; the result arrives in onDriveRouteSearched.
			routeSearch.calculateDriveRouteAsyn(new DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
		}
		// Returning true consumes the click, so the map does not run its default marker behavior.
		return true;
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Only code 0 draws a route. Codes 27 and 32 get their own toasts, and any other code is
		// appended to the generic error text.
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				if (routeOverlay != null) {
					// Removing the old overlay first keeps only one route on the map.
					routeOverlay.removeFromMap();
				}
				routeOverlay = new DrivingRouteOverlay(this, map, result.getPaths().get(0),
						result.getStartPos(), result.getTargetPos());
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				Toast.makeText(this, "无结果", Toast.LENGTH_SHORT).show();
			}
		} else if (errorCode == 27) {
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
		} else if (errorCode == 32) {
			Toast.makeText(this, "密匙无效", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "其他错误" + errorCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			lastLocation = location;
		}
		if (locationListener != null && location != null
				&& location.getAMapException().getErrorCode() == 0) {
			locationListener.onLocationChanged(location);
			// The camera zooms to a fixed 13 here and zoomLevel is not updated, so the next zoom
			// button press steps from the stored value.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					location.getLatitude(), location.getLongitude()), 13));
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map hands over its location listener here after setLocationSource; fixes are
		// forwarded to it only while it is non-null.
		locationListener = listener;
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			// The manager is released and set to null; the locate button's requestLocation obtains
			// a new one.
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	protected void onDestroy() {
		map.clear();
		super.onDestroy();
	}

	/**
	 * Required by the location listener interface; this screen uses only the AMapLocation
	 * callback.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Only driving queries are sent here, so bus and walk results do not arrive.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
	}
}
