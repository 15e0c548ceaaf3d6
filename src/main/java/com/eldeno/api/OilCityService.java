/*
 * Posts a province name to the oil_city action of a fixed server and returns the reply parsed as a
 * JSONObject. The one method opens a fresh DefaultHttpClient per call. It turns a non-200 status,
 * a network error or an unparsable body alike into null, so callers must null-check and cannot
 * tell these cases apart.
 */
package com.eldeno.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OilCityService {
	private String baseUrl = "https://stat.app.example:51880/index.php?";
	public JSONObject fetchOilCities(String province) {
		String url = baseUrl+"m=Api&c=User&a=oil_city";
		JSONObject jsonObject = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair provinceParams = new BasicNameValuePair("province",province);
			params.add(provinceParams);
			// The form is percent-encoded as UTF-8, so a non-ASCII province name goes out as UTF-8
			// bytes, unlike the UserService forms that pass no charset.
			httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			HttpResponse response = client.execute(httpPost);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" IndexService", sb.toString());
			}
			else
			{
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" IndexService", String.valueOf(e.getMessage()));
		}
		
		return jsonObject;
	}
}
