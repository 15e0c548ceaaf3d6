/*
 * Sends owner.verifyData to owner.verifyUrl on a worker thread and posts the returned text to
 * resultHandler as what=3 for XML parsing.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

// 向返回的地址提交数据的线程
class XmlCheckThread extends Thread {

	final RegisterFragment owner;

	XmlCheckThread(RegisterFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		super.run();
		UserService userservice = new UserService();
		String content = userservice.requestUrl(owner.verifyUrl, owner.verifyData);
		Message msg = new Message();
		msg.what = 3;
		msg.obj = content;
		owner.resultHandler.sendMessage(msg);
	}
}
