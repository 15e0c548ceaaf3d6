/*
 * Registers owner.phoneNumber with owner.password on a worker thread and posts the JSON reply to
 * resultHandler as what=1, where the dialog is dismissed and login may follow.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

// 注册线程
class RegisterThread extends Thread {

	final RegisterFragment owner;

	RegisterThread(RegisterFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		super.run();
		UserService userservice = new UserService();
		JSONObject jsonObject = userservice.register(owner.phoneNumber, owner.password);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = jsonObject;
		owner.resultHandler.sendMessage(msg);
	}
}
