/*
 * Sends the stored payment data to the stored payment URL off the main thread and passes the
 * response string to the fragment's handler as message 2.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

class SubmitXmlThread extends Thread {
	final RechargeVerifyFragment fragment;
	
	SubmitXmlThread(RechargeVerifyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		super.run();
		String result = new UserService().requestUrl(fragment.payUrl,
				fragment.payData);
		Message message = new Message();
		message.what = 2;
		message.obj = result;
		fragment.handler.sendMessage(message);
	}
}
