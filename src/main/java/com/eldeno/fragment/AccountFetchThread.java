/*
 * Fetches the user's account info on a worker thread, then hands the JSON to the fragment's
 * handler as a what=1 message for display.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class AccountFetchThread extends Thread {
	final AccountFragment fragment;
	AccountFetchThread(AccountFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void run() {
		super.run();
		JSONObject jsonObject = fragment.api.getMyInfo(fragment.username);
		
		Message msg = new Message();
		msg.what = 1;
	    msg.obj=jsonObject;	
	    fragment.handler.sendMessage(msg);
	}
};
