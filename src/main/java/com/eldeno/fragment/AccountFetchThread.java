package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class AccountFetchThread extends Thread {
	final AccountFragment p;
	AccountFetchThread(AccountFragment p){
		this.p=p;
	}

	@Override
	public void run() {
		super.run();
		JSONObject jsonObject = p.api.getMyInfo(p.username);
		
		Message msg = new Message();
		msg.what = 1;
	    msg.obj=jsonObject;	
	    p.handler.sendMessage(msg);
	}
};
