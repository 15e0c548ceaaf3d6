package com.eldeno.fragment;

import android.os.Message;

class FetchListThread extends Thread {
	final StoreDetailFragment fragment;

	FetchListThread(StoreDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		StoreDetailFragment.responseJson = StoreDetailFragment.dataService.fetchList(StoreDetailFragment.position, fragment.serviceWashId);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = StoreDetailFragment.responseJson;
		fragment.evalHandler.sendMessage(msg);
	}
}
