/*
 * Logs in on a worker thread with owner.username and owner.userPassword, then posts the JSON reply
 * to resultHandler as what=4, the login branch of handleMessage.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

// 登陆线程
class LoginThread extends Thread {

	final RegisterFragment owner;

	LoginThread(RegisterFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		super.run();
		UserService userservice = new UserService();
		JSONObject jsonObject = userservice.login(owner.username, owner.userPassword);
		Message msg = new Message();
		msg.what = 4;
		msg.obj = jsonObject;
		owner.resultHandler.sendMessage(msg);
	}
}
