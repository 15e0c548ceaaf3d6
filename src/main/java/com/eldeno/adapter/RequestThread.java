/*
 * Background thread that sends the delete request with the adapter's current vehicleId and cqId,
 * then posts the JSON reply to the adapter's handler as message 1.
 */
package com.eldeno.adapter;

import android.os.Message;

/* 删除线程 */
class RequestThread extends Thread {
	final ViolationAdapter adapter;

	RequestThread(ViolationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		super.run();
		adapter.response = adapter.requester.deleteCarQuery(adapter.vehicleId, adapter.cqId);
		Message message = new Message();
		message.what = 1;
		message.obj = adapter.response;
		adapter.handler.sendMessage(message);
		System.out.println("jsonObj=" + adapter.response);
	}
}
