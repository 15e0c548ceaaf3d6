/*
 * Sends the fragment's pictureUrl and pictureData through UserService.requestUrl on a worker
 * thread, prints the reply, and posts the string as message 3, which handleMessage parses as XML.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

class VerifyCodeThread extends Thread {

	VerifyCodeThread(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		UserService service = new UserService();
		String result = service.requestUrl(fragment.pictureUrl, fragment.pictureData);
		System.out.println("inStream:" + result);
		Message message = new Message();
		message.what = 3;
		message.obj = result;
		fragment.handler.sendMessage(message);
	}

	final ForgotPasswordFragment fragment;
}
