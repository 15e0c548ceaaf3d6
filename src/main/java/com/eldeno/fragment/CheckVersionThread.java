/*
 * Fetches version info off the UI thread through the fragment's apiClient. It posts the JSON as
 * message what=1 to the fragment's handler, where SettingFragment.handleMessage parses it.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class CheckVersionThread extends Thread {
	final SettingFragment fragment;

	CheckVersionThread(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		JSONObject version = fragment.apiClient.getVersion();
		Message msg = new Message();
		msg.what = 1;
		msg.obj = version;
		fragment.handler.sendMessage(msg);
	}
}
