/*
 * Calls buyServiceTicketForFriendCar on a background thread with the fragment's username,
 * carWashId, logId and priceA plus daiyu and friendNumber, then posts the returned JSONObject to
 * resultHandler as a what 1 message, so it is handled on the handler's thread.
 */
package com.eldeno.alipay;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

/**下面这条线程是发送可带可不带参数的方法
 * */
class PayRequestWithExtraThread extends Thread {
	final PayFragment fragment;
	PayRequestWithExtraThread(PayFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void run() 
	{
		super.run();  
		JSONObject jObject = null;
		CarWashApi carWasherApi = new CarWashApi();
		//下面是带参数
		jObject = carWasherApi.buyServiceTicketForFriendCar(fragment.username, fragment.carWashId, fragment.logId, fragment.priceA,fragment.daiyu, fragment.friendNumber);
		Message msg2=new Message();
		msg2.what=1;
        msg2.obj=jObject;
        fragment.resultHandler.sendMessage(msg2);
	}
}
