/*
 * Fetches the profile for the fragment's username off the UI thread. It posts the JSON as message
 * what=2, which MyInfoFragment.handleMessage uses to fill the form.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class FetchInfoThread extends Thread {
	final MyInfoFragment fragment;

	FetchInfoThread(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		JSONObject userInfo = new ApiClient().getUserInfo(fragment.username);
		Message msg = new Message();
		msg.obj = userInfo;
		msg.what = 2;
		this.fragment.handler.sendMessage(msg);
	}
}
