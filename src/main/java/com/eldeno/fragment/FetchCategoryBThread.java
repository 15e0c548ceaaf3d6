package com.eldeno.fragment;

import android.os.Message;

class FetchCategoryBThread extends Thread {
	final StoreDetailFragment fragment;

	FetchCategoryBThread(StoreDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		StoreDetailFragment.responseJson = fragment.dataHelper.getMyCarInfo(fragment.username);
		Message msg = new Message();
		msg.what = 4;
		msg.obj = StoreDetailFragment.responseJson;
		fragment.infoHandler.sendMessage(msg);
	}
}
