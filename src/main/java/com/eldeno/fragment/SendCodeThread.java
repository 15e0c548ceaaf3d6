/*
 * Requests a verification code for the fragment's stored username off the main thread and passes
 * the JSON result, which may be null, to the fragment's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

class SendCodeThread extends Thread {
	final  RechargeVerifyFragment fragment;
	
	SendCodeThread(RechargeVerifyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		super.run();
		JSONObject result = new UserService().getVerifyCode(
				fragment.username, "1");
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		fragment.handler.sendMessage(message);
	}
}
