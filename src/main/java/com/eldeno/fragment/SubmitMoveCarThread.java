/*
 * Sends the move-car form on a worker thread. It reads the fields MoveCarSendFragment stored at
 * save time, calls getCard and posts the response to the fragment's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class SubmitMoveCarThread extends Thread{
	final MoveCarSendFragment fragment;
	SubmitMoveCarThread(MoveCarSendFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void run() {
		super.run();
		ApiClient apiClient=new ApiClient();
		JSONObject jsonObject= apiClient.getCard(fragment.username, fragment.carNo, fragment.phone, fragment.contactName, fragment.province, fragment.address);
		
		Message msg = new Message();
		msg.what = 1;
	    msg.obj=jsonObject;	
	    fragment.handler.sendMessage(msg);
	}
}
