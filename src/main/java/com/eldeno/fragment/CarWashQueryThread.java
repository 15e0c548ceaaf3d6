/*
 * Requests a car wash ticket off the main thread, using the fragment's user name, log id and wash
 * id. It then posts the JSON reply to the fragment's handler as message 1, which
 * CarWashSingleHandler handles.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

//*******************************线程提交洗车订单***************************************//
class CarWashQueryThread extends Thread {

	final CarWashSingleFragment fragment;

	CarWashQueryThread(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override  
    public void run() {  
		super.run();
		CarWashApi carWashApi=new CarWashApi();
		JSONObject jsonObject=carWashApi.addTicket(fragment.username, fragment.logId, fragment.carWashId, "0");
		Message message=new Message();
		message.what=1;
		message.obj=jsonObject;
		fragment.handler.sendMessage(message);
	}  

}
