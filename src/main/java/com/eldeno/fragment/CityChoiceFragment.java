/*
 * Loads the city list from the server on a CityListThread, which posts the JSON reply to this
 * fragment's handler; handleMessage collects the "city" names and calls showCities. showCities
 * indexes each name by the upper-cased first letter of its pinyin and sorts the names. It then
 * puts a locating placeholder at row 0 and four hot cities at rows 1 to 4, binds the adapter and
 * starts an AMap location request. When a fix arrives, onLocationChanged swaps row 0 for the
 * located city and saves the city and coordinates to the "loction" preferences. Row taps and
 * side-bar touches go to CityItemClickListener and SideBarTouchListener, which read this
 * fragment's package fields.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.eldeno.adapter.ContactAdapter;
import com.eldeno.application.AppContext;
import com.eldeno.custom.SideBar;
import com.eldeno.backkey.IndexComparator;
import com.eldeno.backkey.PinyinHelper;
import com.eldeno.model.StringPair;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityChoiceFragment extends LifecycleBaseFragment implements
		Handler.Callback, View.OnClickListener, AMapLocationListener {
	TextView titleView;
	ListView cityListView;
	private SideBar sideBar;
	private TextView letterDialog;
	ImageView backButton;

	Bundle arguments;

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	/**
	 * Rows shown by cityAdapter: rows 0 to 4 are the header entries added in showCities, and the
	 * rest are the sorted server cities.
	 */
	private List cityItems;
	private PinyinHelper pinyinHelper;
	private IndexComparator pinyinComparator;
	ContactAdapter cityAdapter;

	/**
	 * Bound to the looper of the thread that constructs the fragment. CityListThread posts its
	 * reply here, so handleMessage runs on that thread rather than on the worker.
	 */
	Handler handler = new Handler(this);

	/**
	 * Filled by handleMessage from the server reply and never cleared, so each handled reply
	 * appends its names.
	 */
	ArrayList cityNames = new ArrayList();

	/**
	 * Message code for the city reply; CityListThread sends what = 1 to match it.
	 */
	public final int defaultCode = 1;

	SharedPreferences.Editor prefsEditor;

	AppContext appContext;

	/**
	 * Turns each name into a StringPair whose value is its index letter. Example: if toPinyin
	 * returns a string starting with "s", the value is "S"; a first character outside A to Z, such
	 * as a digit, gives "#".
	 */
	private List buildCityItems(final ArrayList cityNames) {
		final List cityItems = new ArrayList();

		Log.i("jk", cityNames.toString());

		for (int i = 0; i < cityNames.size(); i++) {
			final StringPair item = new StringPair();
			item.setName((String) cityNames.get(i));
			final String firstLetter = pinyinHelper
					.toPinyin((String) cityNames.get(i)).substring(0, 1)
					.toUpperCase();
			if (firstLetter.matches("[A-Z]"))
				item.setValue(firstLetter.toUpperCase());
			else
				item.setValue("#");
			cityItems.add(item);
		}
		return cityItems;
	}

	private void showCities() {
		pinyinHelper = PinyinHelper.getInstance();
		pinyinComparator = new IndexComparator();
		sideBar.setTextView(letterDialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(
				this));

		cityListView.setOnItemClickListener(new CityItemClickListener(this));

		cityItems = buildCityItems(cityNames);
		// Sorting happens before the header rows are inserted, so the placeholder and the hot
		// cities stay at the top whatever their index values.
		Collections.sort(cityItems, pinyinComparator);

		final List hotCity = new ArrayList();
		final StringPair item1 = new StringPair();
		item1.setName("深圳");
		item1.setValue("热门城市");
		hotCity.add(item1);
		final StringPair item12 = new StringPair();
		item12.setName("北京");
		item12.setValue("热门城市");
		hotCity.add(item12);
		final StringPair item13 = new StringPair();
		item13.setName("上海");
		item13.setValue("热门城市");
		hotCity.add(item13);
		final StringPair item14 = new StringPair();
		item14.setName("杭州");
		item14.setValue("热门城市");
		hotCity.add(item14);

		final List hotlocation = new ArrayList();
		final StringPair item21 = new StringPair();
		item21.setName("定位中");
		item21.setValue("定位城市");
		hotlocation.add(item21);
		// addAll(0, …) puts the placeholder at row 0, then addAll(1, …) places the four hot cities
		// at rows 1 to 4. onLocationChanged and SideBarTouchListener rely on these positions.
		cityItems.addAll(0, hotlocation);
		cityItems.addAll(1, hotCity);

		cityAdapter = new ContactAdapter(getActivity(), cityItems);

		cityListView.setAdapter(cityAdapter);

		// 得到定位管理器的对象
		locationManager = LocationManagerProxy.getInstance(getActivity());
		// 关闭GPS定位
		locationManager.setGpsEnable(false);
		// Registers this fragment as the AMap listener; onDestroy removes the updates and destroys
		// the manager.
		locationManager.requestLocationData("lbs",
				-1, 2000, this);
	}

	public void fetchCities() {
		final Thread cityListThread = new CityListThread(this);

		cityListThread.start();
	}

	/**
	 * Handles the reply from CityListThread, and a null reply is ignored. Only code 200 reads the
	 * "result" array. Each element needs a "city" string; otherwise the JSONException ends the
	 * loop before showCities is reached.
	 */
	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
		case defaultCode:
			final JSONObject response = (JSONObject) msg.obj;
			if (response != null)
				try {
					final int code = response.getInt("code");
					if (code == 200) {

						final JSONArray jsonArray = response
								.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							final JSONObject item = jsonArray
									.getJSONObject(i);
							final String cityName = item.getString("city");
							cityNames.add(cityName);
						}
						showCities();
					} else {
						Toast.makeText(getActivity(), "用户名或密码错误",
								Toast.LENGTH_SHORT).show();
					}

				} catch (final JSONException e) {
					e.printStackTrace();
				}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// When the picker was opened from the index screen ("tiao" is "index"), the tab bar is
		// shown again before every entry up to and including "CityChoice" is popped.
		case R.id.send_back:
			fragmentManager = getFragmentManager();
			if (arguments != null && "index".equals(arguments.getString("tiao")))
				MainActivity.showTabWidget();
			fragmentManager.popBackStack("CityChoice",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}

	// 定位sdk定位管理器
	private LocationManagerProxy locationManager;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Destroys IndexFragment's static location manager before this fragment creates its own in
		// showCities.
		IndexFragment.locationManager.destroy();
		arguments = getArguments();
		final View layout = inflater.inflate(R.layout.list_c_b, container,
				false);

		titleView = (TextView) layout.findViewById(R.id.head_title);
		titleView.setText("选择城市");

		sideBar = (SideBar) layout.findViewById(R.id.sidrbar);
		letterDialog = (TextView) layout.findViewById(R.id.dialog);

		cityListView = (ListView) layout.findViewById(R.id.country_lvcountry);

		backButton = (ImageView) layout.findViewById(R.id.send_back);
		backButton.setOnClickListener(this);

		// The reply arrives through the handler after onCreateView returns, by which time
		// prefsEditor below is set for onLocationChanged.
		fetchCities();

		appContext = (AppContext) getActivity().getApplicationContext();
		prefsEditor = appContext.getSharedPreferences("loction", Context.MODE_PRIVATE).edit();

		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// locationManager stays null when the server reply never reached showCities.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	String city;
	String coordinates;
	Double latitude;
	Double longitude;

	/**
	 * The plain Android location callbacks are empty; only the AMapLocation overload below reacts
	 * to fixes.
	 */
	@Override
	public void onLocationChanged(final Location arg0) {

	}

	@Override
	public void onProviderDisabled(final String arg0) {

	}

	@Override
	public void onProviderEnabled(final String arg0) {

	}

	@Override
	public void onStatusChanged(final String arg0, final int arg1,
			final Bundle arg2) {

	}

	@Override
	public void onLocationChanged(final AMapLocation location) {
		// Error code 0 marks a successful fix. Any other code, or a null location, leaves the list
		// and the preferences unchanged.
		if (location != null && location.getAMapException().getErrorCode() == 0) {

			final List locatedCity = new ArrayList();
			final StringPair item = new StringPair();

			// Row 0 holds the placeholder, or an earlier located city. It is replaced in place, so
			// the hot cities stay at rows 1 to 4.
			cityItems.remove(0);
			city = location.getCity();
			// The displayed name drops "市". city is read again from the location before saving, so
			// the preference keeps the name as returned.
			city = city.replace("市", "");
			item.setName(city);
			item.setValue("定位城市");
			locatedCity.add(item);
			cityItems.addAll(0, locatedCity);
			cityAdapter.notifyDataSetChanged();

			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Longitude comes first: a fix at longitude 114.05 and latitude 22.54 is stored as
			// "114.05,22.54".
			coordinates = longitude + "," + latitude;

			city = location.getCity();
			prefsEditor.putString("city", city);
			prefsEditor.putString("baiduloction", coordinates);
			// commit writes synchronously under "city" and "baiduloction".
			prefsEditor.commit();

		}
	}
}
