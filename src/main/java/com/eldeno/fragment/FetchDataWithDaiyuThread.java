/*
 * Follows the plain ticket check but calls checkUserTicketForFriend, adding the fragment's
 * treatment to username and serviceWashId. It posts to evalHandler with what 1, so the handler
 * cannot tell this reply from the plain check by its code.
 */
package com.eldeno.fragment;

import android.os.Message;

class FetchDataWithDaiyuThread extends Thread {
	final CarWashDetailFragment fragment;

	FetchDataWithDaiyuThread(CarWashDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		// 通过dataService获取JSON类型返回值
		CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.checkUserTicketForFriend(fragment.username, fragment.serviceWashId, fragment.treatment);
		// 获取返回值后，通过Message向UI线程传递，并在handleMessage()方法中接收，其中message类的what属性用于标记当前操作
		Message msg = new Message();
		msg.what = 1;
		msg.obj = CarWashDetailFragment.responseJson;
		fragment.evalHandler.sendMessage(msg);
	}
}
