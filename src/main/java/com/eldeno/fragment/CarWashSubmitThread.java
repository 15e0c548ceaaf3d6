/*
 * Orders a wash ticket through the friend variant off the main thread. It sends the fragment's
 * user name, log id, wash id, daiyu and friendNumber, then posts the JSON reply to the fragment's
 * handler as message 1, the same path CarWashQueryThread uses.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

//*******************************线程执行洗车确定支付***************************************//
 class CarWashSubmitThread extends Thread {

	 final CarWashSingleFragment fragment;

	 CarWashSubmitThread(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override  
	    public void run() {  
		super.run();
		CarWashApi carWashApi=new CarWashApi();
		JSONObject jsonObject=carWashApi.addTicketForFriend(fragment.username, fragment.logId,  fragment.carWashId, "0",fragment.daiyu,fragment.friendNumber);
		Message message=new Message();
		message.what=1;
		message.obj=jsonObject;
		fragment.handler.sendMessage(message);
		System.out.println("jsonObject="+jsonObject.toString());
	}  

}
