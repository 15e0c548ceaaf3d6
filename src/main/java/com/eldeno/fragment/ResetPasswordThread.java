/*
 * Runs the password reset request off the UI thread. It hands the JSON reply, null included, to
 * the fragment's handler as message 1, which handleMessage treats as a reset result.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

class ResetPasswordThread extends Thread {

	ResetPasswordThread(ResetPasswordFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		JSONObject result = new UserService().resetPassword(fragment.phoneNumber, fragment.password);
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		fragment.handler.sendMessage(message);
	}

	final ResetPasswordFragment fragment;
}
