/*
 * Runs the wallet query for the fragment's user on a worker thread and posts the result to the
 * fragment handler as message 3, where RechargeVipHandler chooses the next recharge step.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class CheckBindStatusThread extends Thread {

	final RechargeVipFragment fragment;

	CheckBindStatusThread(RechargeVipFragment rechargeVipFragment) {
		fragment = rechargeVipFragment;
	}

	@Override
	public void run() {
		super.run();
		JSONObject jsonObj = fragment.bindStoreQuery.getWallet(fragment.username);
		Message message = new Message();
		message.what = 3;
		message.obj = jsonObj;
		fragment.handler.sendMessage(message);
		System.out.println("jsonObj=" + jsonObj);
	}
}
