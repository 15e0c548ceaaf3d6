/*
 * Worker thread that fetches the city list through ApiClient and posts the JSON reply to
 * CityChoiceFragment's handler with what 1, which its defaultCode matches.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class CityListThread extends Thread {
	final CityChoiceFragment host;

	CityListThread(final CityChoiceFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public void run() {
		super.run();
		final JSONObject response = new ApiClient().getCity();

		final Message msg = new Message();
		msg.what = 1;
		msg.obj = response;

		host.handler.sendMessage(msg);
	}
}
