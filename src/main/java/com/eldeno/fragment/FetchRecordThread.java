/*
 * Worker thread that fetches the user's car info through the fragment's apiClient and posts the
 * reply to locationHandler as message 3.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class FetchRecordThread extends Thread{

	final IndexFragment fragment;

	FetchRecordThread(IndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		JSONObject response = fragment.apiClient.getMyCarInfo(fragment.username);
		Message msg=new Message();
		msg.what=3;
		msg.obj=response;
		fragment.locationHandler.sendMessage(msg);
	}
}
