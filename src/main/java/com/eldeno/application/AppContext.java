/*
 * Application object that, at startup, starts push messaging, opens the private info preferences
 * file and loads a city list from a bundled asset, then serves these to the rest of the app. The
 * weather icon map is built lazily on first request, and a static helper reports whether any
 * network is connected.
 */
package com.eldeno.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.eldeno.model.ItemMetrics;
import com.eldeno.the_car.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends Application {

	/**
	 * Returns true as soon as any network reported by ConnectivityManager is CONNECTED; a missing
	 * service, a null array or no connected entry gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Null until onCreate calls initPreferences, so getPreferences returns null before then.
	 */
	private SharedPreferences preferences;
	private final String preferenceName = "info";
	private static AppContext instance = null;
	private HashMap weatherIcons;
	public boolean enabled = true;
	/**
	 * Stays null when reading or parsing the city file fails in onCreate.
	 */
	List cities;

	private void initPreferences() {
		preferences = getSharedPreferences(preferenceName,
				MODE_PRIVATE);
	}

	/**
	 * Builds the map only when it is null or empty, so later calls return the same instance;
	 * several weather names share one drawable.
	 */
	private HashMap createWeatherIconMap() {
		if (weatherIcons == null || weatherIcons.isEmpty()) {
			weatherIcons = new HashMap();
			weatherIcons.put("暴雪", R.drawable.snowstorm);
			weatherIcons.put("暴雨", R.drawable.rain1);
			weatherIcons.put("大暴雨", R.drawable.rain3);
			weatherIcons.put("大雪", R.drawable.snow3);
			weatherIcons.put("大雨", R.drawable.rain3);
			weatherIcons.put("多云", R.drawable.cloudy2);
			weatherIcons.put("雷阵雨", R.drawable.thunderstorm1);
			weatherIcons.put("雷阵雨伴有冰雹", R.drawable.hail1);
			weatherIcons.put("晴", R.drawable.sun);
			weatherIcons.put("沙尘暴", R.drawable.wind1);
			weatherIcons.put("特大暴雨", R.drawable.snowstorm);
			weatherIcons.put("雾", R.drawable.fog);
			weatherIcons.put("小雪", R.drawable.snow2);
			weatherIcons.put("小雨", R.drawable.lightrain1);
			weatherIcons.put("阴", R.drawable.cloudy1);
			weatherIcons.put("雨夹雪", R.drawable.snow2);
			weatherIcons.put("阵雪", R.drawable.snow1);
			weatherIcons.put("阵雨", R.drawable.shower1);
			weatherIcons.put("中雪", R.drawable.snow2);
			weatherIcons.put("中雨", R.drawable.rain2);
		}
		return weatherIcons;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * Expects a JSON array of objects with cityid, cityname, latitude and longitude; malformed
	 * text throws JSONException, an empty array yields an empty list, and a missing or non-numeric
	 * id or coordinate throws NumberFormatException.
	 */
	public List parseCities(String result) throws JSONException {
		List cities = null;
		JSONArray array = new JSONArray(result);
		if (array != null && !array.equals("[]")) {
			cities = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				ItemMetrics city = new ItemMetrics();
				JSONObject object = array.optJSONObject(i);
				city.setId(Integer.parseInt(object.optString("cityid")));
				city.setName(object.optString("cityname"));
				city.setLatitude(Double.parseDouble(object
						.optString("latitude")));
				city.setLongitude(Double.parseDouble(object
						.optString("longitude")));
				cities.add(city);
			}
		}
		return cities;
	}

	public void setCities(List cities) {
		this.cities = cities;
	}

	/**
	 * Returns the shared map itself, so every caller sees the same entries.
	 */
	public Map getWeatherIcons() {
		if (weatherIcons == null || weatherIcons.isEmpty()) {
			weatherIcons = createWeatherIconMap();
		}
		return weatherIcons;
	}

	/**
	 * Reads the whole asset in 1024-byte chunks; toString decodes the bytes with the platform
	 * default charset.
	 */
	public String readCityCoordinates() throws IOException {
		InputStream is = getAssets().open("city_coordinate.txt");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = -1;
		while ((len = is.read(b)) != -1) {
			os.write(b, 0, len);
		}
		is.close();
		return os.toString();
	}

	/**
	 * Preferences are opened before the city load, so they are ready even if the city file cannot
	 * be read or parsed.
	 */
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		instance = this;
		initPreferences();
		try {
			// IO and JSON failures are only printed, leaving cities null.
			setCities(parseCities(readCityCoordinates()));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
