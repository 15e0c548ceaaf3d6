/*
 * Repeats the getMyCarInfo request for the current username. It stores the reply in the shared
 * responseJson and posts it to infoHandler with what 2.
 */
package com.eldeno.fragment;

import android.os.Message;

class FetchCategoryCThread extends Thread {
	final CarWashDetailFragment fragment;

	FetchCategoryCThread(CarWashDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		CarWashDetailFragment.responseJson = fragment.dataHelper.getMyCarInfo(fragment.username);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = CarWashDetailFragment.responseJson;
		fragment.infoHandler.sendMessage(msg);
	}
}
