package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class StoreFetchThread extends Thread {
	final PackageFragment fragment;

	StoreFetchThread(PackageFragment mainFragment) {
		this.fragment = mainFragment;
	}

	@Override
	public void run() {
		super.run();
		CarWashApi carWashApi1 = new CarWashApi();
			JSONObject storelList = carWashApi1.getStoreList(fragment.locationText, fragment.locationView.getText().toString(), "1","asc", "res",fragment.username);
			Message message = new Message();
			message.what = 2;
			message.obj = storelList;
			fragment.handler.sendMessage(message);
	}
}
