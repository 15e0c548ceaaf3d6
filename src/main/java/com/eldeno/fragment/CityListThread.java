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
		final JSONObject jObj_one = new ApiClient().getCity();

		final Message msg = new Message();
		msg.what = 1;
		msg.obj = jObj_one;

		host.handler.sendMessage(msg);
	}
}
