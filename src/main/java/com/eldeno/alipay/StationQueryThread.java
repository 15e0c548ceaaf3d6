/*
 * Calls addTicket on a background thread with the fragment's username, logId and stId and an empty
 * string as the last argument, then posts the returned JSONObject to resultHandler as a what 1
 * message for handling on the handler's thread.
 */
package com.eldeno.alipay;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

/***********************************************
 * 此线程在后台请求接口,并把结果交给 resultHandler
 * ***********************************/
class StationQueryThread extends Thread {
	final PayFragment fragment;
	StationQueryThread(PayFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void run() 
	{
		super.run();  
		JSONObject jObject = null;
		CarWashApi carWasherApi = new CarWashApi();
		jObject = carWasherApi.addTicket(fragment.username, fragment.logId,fragment.stId, "");
		Message msg=new Message();
		msg.what=1;
        msg.obj=jObject;
        fragment.resultHandler.sendMessage(msg);
	}
}
