/*
 * Worker thread that calls UserService.updatePassword with ChangePwdFragment's username, old
 * password and new password fields. It posts the returned JSON to the fragment's mHandler with
 * what 1.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

class LocationRequestThread extends Thread {
	final ChangePwdFragment host;

	LocationRequestThread(final ChangePwdFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public void run() {
		super.run();
		final JSONObject jObj = new UserService().updatePassword(
				host.username, host.oldPwd,
				host.newPwd);

		final Message msg = new Message();
		msg.what = 1;
		msg.obj = jObj;

		host.mHandler.sendMessage(msg);
	}
}
