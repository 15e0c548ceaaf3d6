/*
 * Requests a verification code for the fragment's phoneNumber on a worker thread and posts the
 * JSON reply as message 2. handleMessage treats a null reply as a send failure.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

class SendCodeThread2 extends Thread {
	
	SendCodeThread2(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		JSONObject result = new UserService().getVerifyCode(fragment.phoneNumber, "1");
		Message message = new Message();
		message.what = 2;
		message.obj = result;
		fragment.handler.sendMessage(message);
	}

	final ForgotPasswordFragment fragment;
}
