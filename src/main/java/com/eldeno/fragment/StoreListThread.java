/*
 * Fetches the store list on a worker thread using owner's location, cityType and username plus the
 * fixed arguments 1, asc and res, and posts it as what=1.
 */
package com.eldeno.fragment;

import android.os.Message;

class StoreListThread extends Thread {

	final CarBindingFragment owner;

	StoreListThread(CarBindingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		super.run();
		owner.response=owner.api.getStoreList(owner.location, owner.cityType, "1", "asc", "res", owner.username);
		Message msg=new Message();
		msg.what=1;
		msg.obj=owner.response;
		owner.handler.sendMessage(msg);
		
	}
}
