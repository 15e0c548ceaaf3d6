/*
 * Background thread that fetches the user's car record through the API client and posts the JSON
 * reply to the fragment's handler as message 2.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class LoadCarInfoThread extends Thread {

	final MyCarFragment fragment;

	LoadCarInfoThread(MyCarFragment myCarFragment) {
		fragment = myCarFragment;
	}

	@Override
	public void run() {
		super.run();
		ApiClient client = new ApiClient();
		JSONObject carJsonObject = client.getMyCarInfo(fragment.username);
		Message message = new Message();
		message.what = 2;
		message.obj = carJsonObject;
		fragment.handler.sendMessage(message);
	}
}
