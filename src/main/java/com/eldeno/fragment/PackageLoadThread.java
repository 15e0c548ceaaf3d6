/*
 * Background thread that fetches the package type list for the fragment's username, stores it in
 * jsonData and posts it to the handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

class PackageLoadThread extends Thread {

	final CarWashPurchaseFragment fragment;

	PackageLoadThread(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void run() {
		super.run();
		fragment.jsonData = fragment.apiClient.getPackageTypeList("",
				fragment.username);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = fragment.jsonData;
		fragment.handler.sendMessage(msg);
	}
}
