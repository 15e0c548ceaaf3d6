/*
 * Fetches weather for a city name from a remote JSON service over HTTP using URLConnection and
 * returns the parsed reply. It returns null on a bad URL, an I/O error or a non-object body. The
 * static method keeps no state.
 */
package com.eldeno.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherService {

	public static JSONObject getWeather(String aimCity) {
		String serverURLStr = "http://api.map.baidu.com/telematics/v3/weather?location=北京&output=json&ak=YOUR_BAIDU_AK";
		
		try {
			// The city is URL-encoded as UTF-8; a null aimCity makes URLEncoder throw
			// NullPointerException, which none of the catches handle.
			serverURLStr = "http://api.map.baidu.com/telematics/v3/weather?location="
					+ URLEncoder.encode(aimCity, "utf-8") +
					"&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		
		URLConnection urlConnection;
		URL serverURL = null;
		StringBuffer json = new StringBuffer();
		try {
			serverURL = new URL(serverURLStr);
			urlConnection = serverURL.openConnection();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "utf-8"));
			String str = null;

			while ((str = bufferedReader.readLine()) != null) {
				// A space replaces each stripped line break, which JSON treats as whitespace.
				json.append(str + " ");
			}
			bufferedReader.close();
			return new JSONObject(json.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
