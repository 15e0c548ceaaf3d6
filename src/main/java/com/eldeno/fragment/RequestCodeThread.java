/*
 * Requests a verification code for owner.phoneNumber with the literal second argument 0 and posts
 * the JSON reply to codeHandler as what=2, which also reaches RegisterFragment.handleMessage.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

// 获取验证码线程
class RequestCodeThread extends Thread {

	final RegisterFragment owner;

	RequestCodeThread(RegisterFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		super.run();
		UserService userservice = new UserService();
		JSONObject jsonObject = userservice
				.getVerifyCode(owner.phoneNumber, "0");
		Message msg = new Message();
		msg.what = 2;
		msg.obj = jsonObject;
		owner.codeHandler.sendMessage(msg);
	}
}
