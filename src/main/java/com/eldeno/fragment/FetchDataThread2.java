/*
 * Worker thread that fetches weather JSON for the given URL, posts it to IndexFragment's
 * mainHandler as message 3, then loads the logo.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.WeatherService;

import org.json.JSONObject;

class FetchDataThread2 extends Thread {

	final IndexFragment fragment;
	private final String requestUrl;

	FetchDataThread2(IndexFragment fragment, String url) {
		this.fragment = fragment;
		requestUrl = url;
	}

	@Override
	public void run() {
		super.run();
		JSONObject response = WeatherService.getWeather(requestUrl);
		Message msg=new Message();
		msg.what=3;
		msg.obj=response;
		this.fragment.mainHandler.sendMessage(msg);
		// loadLogo runs on this worker thread, after the weather message has been queued.
		fragment.loadLogo(); //下载Logo地址
	}
}
