/*
 * Submits the recharge-card number and password for the fragment's user on a worker thread, and
 * posts whatever the call returns as message 1 to RechargeMyFragment.handleMessage.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

class SubmitRechargeThread extends Thread {

	final RechargeMyFragment fragment;

	SubmitRechargeThread(RechargeMyFragment rechargeMyFragment) {
		fragment = rechargeMyFragment;
	}

	@Override
	public void run() {
		super.run();
		UserService withDrawService = new UserService();
		JSONObject rechargeResponse = withDrawService.useRechargeCard(
				fragment.username, fragment.cardNumber, fragment.cardPassword);
		Message message = new Message();
		message.what = 1;
		message.obj = rechargeResponse;
		fragment.handler.sendMessage(message);
	}
}
