package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class SubmitMoveCarThread extends Thread{
	final MoveCarSendFragment p;
	SubmitMoveCarThread(MoveCarSendFragment p){
		this.p=p;
	}

	@Override
	public void run() {
		super.run();
		ApiClient apiClient=new ApiClient();
		JSONObject jsonObject= apiClient.getCard(p.username, p.carNo, p.phone, p.contactName, p.province, p.address);
		
		Message msg = new Message();
		msg.what = 1;
	    msg.obj=jsonObject;	
	    p.handler.sendMessage(msg);
	}
}
