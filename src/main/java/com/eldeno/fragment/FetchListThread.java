/*
 * Requests service info for the static store position and the fragment's serviceWashId on a worker
 * thread. It saves the reply in responseJson and posts it to evalHandler with what 2.
 */
package com.eldeno.fragment;

import android.os.Message;

class FetchListThread extends Thread {
	final CarWashDetailFragment fragment;

	FetchListThread(CarWashDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.getServiceInfo(CarWashDetailFragment.position, fragment.serviceWashId);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = CarWashDetailFragment.responseJson;
		fragment.evalHandler.sendMessage(msg);
	}
}
