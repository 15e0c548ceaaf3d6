/*
 * Fetches store details for the fragment's store id and username off the main thread and posts the
 * JSON result as message 1 to the fragment's handler, which must already be assigned.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class StoreInfoThread2 extends Thread {
	final StoreDetailFragment fragment;

	StoreInfoThread2(StoreDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		JSONObject jsonObject = new CarWashApi().getStoreInfo(fragment.logId,
				fragment.username, "");
		Message msg = new Message();
		msg.obj = jsonObject;
		msg.what = 1;
		fragment.handler.sendMessage(msg);
	}
}
