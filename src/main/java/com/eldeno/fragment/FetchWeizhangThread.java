/*
 * Worker thread that fetches the user's car query list, keeps it in the shared cachedJson field
 * and posts it to locationHandler as message 6.
 */
package com.eldeno.fragment;

import android.os.Message;

class FetchWeizhangThread extends Thread{

	final IndexFragment fragment;

	FetchWeizhangThread(IndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		fragment.cachedJson = fragment.apiClient.getCarQueryList(fragment.username);
		Message msg = new Message();
		msg.what = 6;
		msg.obj = fragment.cachedJson;
		fragment.locationHandler.sendMessage(msg);
	}
}
