/*
 * Fetches a store list off the main thread for one of two owners. Each constructor sets its owner
 * and leaves the other null, and run checks carWashFragment first. A CarWashFragment has its own
 * query fields sent, the result stored in its response field and a what=1 message sent to its
 * resultHandler; a PackageFragment gets a fixed query and a what=2 message to its handler.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class StoreFetchThread extends Thread {
	final PackageFragment fragment;
	final CarWashFragment carWashFragment;

	StoreFetchThread(PackageFragment fragment) {
		this.fragment = fragment;
		this.carWashFragment = null;
	}

	StoreFetchThread(CarWashFragment fragment) {
		this.fragment = null;
		this.carWashFragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		if (carWashFragment != null) {
			CarWashApi api = this.carWashFragment.carWashApi;
			String location = this.carWashFragment.baiduLocation;
			String city = this.carWashFragment.city;
			String storeType = this.carWashFragment.storeType;
			String sortOrder = this.carWashFragment.sortOrder;
			String sortField = this.carWashFragment.sortField;
			String username = this.carWashFragment.username;
			org.json.JSONObject result = api.getStoreList(location, city, storeType, sortOrder, sortField, username);
			// Stored on the fragment before the message is sent, so the reply can be read from
			// either place.
			this.carWashFragment.response = result;
			Message message = new Message();
			message.what = 1;
			org.json.JSONObject response = this.carWashFragment.response;
			message.obj = response;
			Handler handler = this.carWashFragment.resultHandler;
			handler.sendMessage(message);
			return;
		}
		CarWashApi carWashApi = new CarWashApi();
			// Uses the last location fix, which is null before the first one, and the city shown
			// in locationView, with fixed store type, sort order and sort field arguments.
			JSONObject storeList = carWashApi.getStoreList(fragment.locationText, fragment.locationView.getText().toString(), "1","asc", "res",fragment.username);
			Message message = new Message();
			message.what = 2;
			message.obj = storeList;
			fragment.handler.sendMessage(message);
	}
}
