/*
 * Robolectric tests that drive MainActivity through the car-wash store map, the nearby gas-station
 * page and the brand 4S-shop page, checking what each screen lists and which activity or screen it
 * opens next. Each test starts from startMain or nearbyTab and polls with waitFor until
 * asynchronous loads arrive. It then reads views, recorded intents and private fields such as
 * lastLocation, routeOverlay, markers and cameraZoom through ReflectionHelpers. The map activities
 * are never launched by Robolectric itself: the intent recorded on MainActivity is replayed into
 * Robolectric.buildActivity, so every map check runs on a separately built activity. The static
 * helpers below only read state and change none.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.eldeno.api.ApiClient;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.eldeno.view.MarkNavigationFragment;
import com.eldeno.view.RoutePlanningFragment;
import com.eldeno.view.WashMarkNavigationFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J13 stores on a map, J57 nearby places, J58 4S shops. */
public class NearbyTest extends AppTest {

	@Test
	public void storeMapRoutesToTappedStore() {
		MainActivity main = startMain();
		// Holds back the store screen until a location has been saved under "baiduloction" in the
		// loction preferences, so the list is requested with a position already known.
		waitFor(() -> loction().getString("baiduloction", null) != null);
		click(main, R.id.car_wash_index);
		ListView list = (ListView) main.findViewById(R.id.car_wash_listView);
		// More than two rows are needed because row 2 is read next; the last assertion pairs that
		// row with the marker at index 1.
		waitFor(() -> list.getAdapter() != null && list.getCount() > 2);
		// The row's texts are kept so the panel shown after tapping a marker can be matched
		// against them at the end.
		java.util.List<String> second = CarTest.texts(list.getAdapter().getView(2, null, list));
		click(main, R.id.slocation);
		// Tapping slocation only records an intent; it carries the store records under "WIntems"
		// and is handed to buildActivity to get the map screen.
		Intent next = shadowOf(main).getNextStartedActivity();
		WashMarkNavigationFragment map = Robolectric.buildActivity(WashMarkNavigationFragment.class, next).setup().get();
		// The first record's getMiddleName holds "lng,lat", so index 1 is latitude and index 0
		// longitude, and the geo URI below lists them as latitude first. Going through
		// Double.parseDouble makes the text match how a double prints, e.g. "22.540" becomes
		// "22.54".
		String[] firstLngLat = ((DataRecord) ((List<?>) next.getSerializableExtra("WIntems")).get(0)).getMiddleName().split(",");
		click(map, R.id.btn_navigation); // before any tap: the first store, which the panel shows
		String geo = shadowOf(map).getNextStartedActivity().getData().toString();
		assertTrue(geo, geo.startsWith("geo:" + Double.parseDouble(firstLngLat[1]) + "," + Double.parseDouble(firstLngLat[0]) + "?"));
		// The tap below waits for the private lastLocation to be set, and routeOverlay is then
		// polled as the sign that the route was drawn.
		waitFor(() -> ReflectionHelpers.getField(map, "lastLocation") != null);
		AMap amap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.amapView)).getMap();
		amap.clickMarker(1);
		waitFor(() -> ReflectionHelpers.getField(map, "routeOverlay") != null);
		// The marker count is taken after the route exists, so markers(amap) - 1 is the last
		// marker added.
		assertFalse(amap.clickMarker(markers(amap) - 1)); // the route's end marker is no store
		// Both the panel's name and its address must appear among the texts of list row 2, tying
		// marker 1 to that store.
		assertTrue(second + "", second.contains(text(map, R.id.mtv_name)) && second.contains(text(map, R.id.mtv_address)));
	}

	@Test
	public void storeMapWithoutStoresToasts() {
		MainActivity main = startMain();
		waitFor(() -> loction().getString("baiduloction", null) != null);
		// Written after the location wait and before the store screen opens, so the store request
		// goes out for this city; the "没有数据" toast awaited next shows it came back with no stores.
		loction().edit().putString("city", "拉萨").commit();
		click(main, R.id.car_wash_index);
		waitForToast("没有数据");
		click(main, R.id.slocation);
		// With no stores the map button only toasts, and the null from getNextStartedActivity
		// confirms no map activity was started.
		assertEquals("未获取到店铺数据,无法开启导航", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void gasStationsPageDialRouteAndMap() {
		MainActivity main = nearbyTab();
		click(main, R.id.btn_gas);
		ListView list = (ListView) main.findViewById(R.id.listView_dmv);
		// tv_total reads "page/pages", so "1/2" means page one of two has loaded; that page holds
		// 10 rows.
		waitFor(() -> "1/2".equals(text(main, R.id.tv_total)));
		assertEquals(10, list.getCount());
		View first = list.getAdapter().getView(0, null, list);
		// Rows carry a running number before the name, and page two starts again at "1.", so the
		// numbering restarts on each page.
		assertEquals("1.中国石化福华路加油站 深圳市福田区福华三路与益田路交汇处", name(first, R.id.tv_name) + " " + name(first, R.id.tv_address));
		click(main, R.id.tv_next);
		waitFor(() -> "2/2".equals(text(main, R.id.tv_total)));
		assertEquals("1.中国石化宝安大道加油站", name(list.getAdapter().getView(0, null, list), R.id.tv_name));
		click(main, R.id.tv_prev);
		// Back on page one, the row view built earlier stands for the first station in the dial
		// and route steps.
		waitFor(() -> "1/2".equals(text(main, R.id.tv_total)));

		first.findViewById(R.id.btn_dial).performClick();
		// The number is dialled only after the confirm dialog's ok button, so no intent is
		// recorded before this click.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_alert_dialog_btn_ok).performClick();
		assertEquals("tel:075583510010", shadowOf(main).getNextStartedActivity().getData().toString());
		first.findViewById(R.id.btn_way).performClick();
		// The route button records an intent, which is replayed into a built RoutePlanningFragment
		// activity whose map is then inspected.
		RoutePlanningFragment route = Robolectric.buildActivity(RoutePlanningFragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AMap routeMap = ((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.amapView)).getMap();
		waitFor(() -> (float) ReflectionHelpers.getField(routeMap, "cameraZoom") == 12f); // the drawn route's zoomToSpan
		assertEquals("中国石化福华路加油站", text(route, R.id.mtv_name));
		// The location button opens MarkNavigationFragment for the listed places, built from the
		// recorded intent as above.
		click(main, R.id.location);
		MarkNavigationFragment map = Robolectric.buildActivity(MarkNavigationFragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(() -> ReflectionHelpers.getField(map, "lastLocation") != null);
		((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.amapView)).getMap().clickMarker(1);
		waitFor(() -> ReflectionHelpers.getField(map, "routeOverlay") != null);
		AMap placeMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.amapView)).getMap();
		assertFalse(placeMap.clickMarker(markers(placeMap) - 1)); // the route's end marker is no place
		// The row text is "2." followed by the name, so the place behind marker 1 is the second
		// row on the page.
		assertEquals(name(list.getAdapter().getView(1, null, list), R.id.tv_name), "2." + text(map, R.id.mtv_name));
	}

	@Test
	public void brandShopsFollowTheChosenBrand() {
		MainActivity main = nearbyTab();
		click(main, R.id.btn_shop);
		ListView list = (ListView) main.findViewById(R.id.listView_dmv);
		waitFor(() -> list.getCount() > 0);
		// Before any brand is picked, the shop list holds a single shop.
		assertEquals("[1.深圳宝马4S店]", names(list).toString());
		click(main, R.id.tv_hbrand);
		// CarTest.pick chooses "奔驰" in the brand list that tv_hbrand opened; the shop list then
		// follows that brand.
		CarTest.pick(main, R.id.country_lvcountry, "奔驰");
		ListView shops = (ListView) main.findViewById(R.id.listView_dmv);
		waitFor(() -> shops.getCount() > 0);
		assertEquals("奔驰 [1.深圳奔驰4S店]", text(main, R.id.tv_hbrand) + " " + names(shops));
		click(main, R.id.tv_hbrand);
		waitFor(() -> ((ListView) main.findViewById(R.id.country_lvcountry)).getCount() > 0);
		click(main, R.id.send_back); // closes only the brand list it was opened from
		assertEquals("奔驰", text(main, R.id.tv_hbrand));
		main.getSupportFragmentManager().popBackStackImmediate(); // back to the first brand list: each brand once
		ListView brands = (ListView) main.findViewById(R.id.country_lvcountry);
		waitFor(() -> brands.getCount() > 0);
		// The brand list must have as many rows as the "result" array of getCarBrand, so opening
		// and closing a second brand list added no rows.
		assertEquals(new ApiClient().getCarBrand().optJSONArray("result").length(), brands.getCount());
	}

	@Test
	public void brandWithoutShopListsNone() {
		MainActivity main = nearbyTab();
		click(main, R.id.btn_shop);
		click(main, R.id.tv_hbrand);
		CarTest.pick(main, R.id.country_lvcountry, "比亚迪");
		// "1/0" is page one of zero pages, the page counter for an empty result.
		waitFor(() -> "1/0".equals(text(main, R.id.tv_total)));
		assertEquals(0, ((ListView) main.findViewById(R.id.listView_dmv)).getCount());
		click(main, R.id.location);
		// With no places the location button only toasts instead of opening the map.
		assertEquals("未获取到数据,无法开启导航", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Selects tab index 3 and idles the main looper, so the tab's fragment is in place before
	 * callers look up its views.
	 */
	static MainActivity nearbyTab() {
		MainActivity main = startMain();
		main.onTabSelected(3);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Reads the map's private markers list by reflection; its size minus one is the index of the
	 * last marker added.
	 */
	static int markers(AMap map) {
		return ((List<?>) ReflectionHelpers.getField(map, "markers")).size();
	}

	static String name(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row view for each adapter position and reads tv_name, so the result follows
	 * the adapter's data rather than what is on screen; an empty list gives "[]".
	 */
	static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			out.add(name(list.getAdapter().getView(i, null, list), R.id.tv_name));
		}
		return out;
	}

	/**
	 * The app's private "loction" preferences, holding the saved location under "baiduloction" and
	 * the city under "city".
	 */
	static android.content.SharedPreferences loction() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("loction", Context.MODE_PRIVATE);
	}
}
