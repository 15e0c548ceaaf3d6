/*
 * Fetches the user's car info on a worker thread and stores it in the shared static responseJson.
 * It then posts it to infoHandler with what 5, so the receiver can tell it from the B and C
 * requests.
 */
package com.eldeno.fragment;

import android.os.Message;

class FetchCategoryAThread extends Thread {
	final CarWashDetailFragment fragment;

	FetchCategoryAThread(CarWashDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		CarWashDetailFragment.responseJson = fragment.dataHelper.getMyCarInfo(fragment.username);
		Message msg = new Message();
		msg.what = 5;
		msg.obj = CarWashDetailFragment.responseJson;
		fragment.infoHandler.sendMessage(msg);
	}
}
