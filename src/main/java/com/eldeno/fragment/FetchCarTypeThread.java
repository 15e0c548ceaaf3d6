/*
 * Worker thread that requests the car record for the fragment's username off the UI thread, then
 * posts the JSON reply to the fragment's handler as message 3.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class FetchCarTypeThread extends Thread {

	final PromotionsFragment fragment;
	FetchCarTypeThread(PromotionsFragment promotionsFragment) {
		super();
		this.fragment = promotionsFragment;
	}

	@Override
	public void run() {
		super.run();
		JSONObject carTypeObj=fragment.apiClient.getMyCarInfo(fragment.username);
		Message msg=new Message();
		msg.what=3;
		msg.obj=carTypeObj;
		fragment.handler.sendMessage(msg);
	}

}
