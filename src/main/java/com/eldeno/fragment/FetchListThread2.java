/*
 * Worker thread that requests the store list for IndexFragment's current location, city and
 * username, with the fixed arguments "1", "asc" and "rec", and posts the reply to mainHandler as
 * message 2.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class FetchListThread2 extends Thread {

	final IndexFragment fragment;

	FetchListThread2(IndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		CarWashApi api = new CarWashApi();
		JSONObject response = api.getStoreList(fragment.lonLatText, fragment.city, "1", "asc", "rec",fragment.username);
		Message msg=new Message();
		msg.what=2;
		msg.obj=response;
		fragment.mainHandler.sendMessage(msg);
	}
}
