/*
 * Fetches the store list for the current location and city on a worker thread and posts whatever
 * the call returns to the fragment handler as message 2.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class LoadStoreListThread extends Thread {

	final RechargeVipFragment fragment;

	LoadStoreListThread(RechargeVipFragment rechargeVipFragment) {
		fragment = rechargeVipFragment;
	}
	@Override
	public void run() {
		super.run();
		CarWashApi storeList = new CarWashApi();
		// locationText is the longitude,latitude pair set by onLocationChanged, which starts this
		// thread only after an accepted fix; the other arguments are fixed literals.
		JSONObject jsonObject = storeList.getStoreList(fragment.locationText, fragment.cityText.getText().toString(),
				"1", "asc", "res", fragment.username);
		Message message = new Message();
		message.what = 2;
		message.obj = jsonObject;
		fragment.handler.sendMessage(message);
	}
}
