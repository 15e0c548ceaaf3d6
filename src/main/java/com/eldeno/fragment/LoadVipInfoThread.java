/*
 * Queries the user's discount and level data on a worker thread and posts the reply to the
 * fragment handler as message 1, where the VIP fields are filled in.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class LoadVipInfoThread extends Thread {

	final RechargeVipFragment fragment;

	LoadVipInfoThread(RechargeVipFragment rechargeVipFragment) {
		fragment = rechargeVipFragment;
	}

	@Override
	public void run() {
		super.run();
		JSONObject jsonObject = fragment.vipInfoQuery.getUserDiscountInfo(fragment.username);
		Message message = new Message();
		message.what = 1;
		message.obj = jsonObject;
		fragment.handler.sendMessage(message);
	}
}
