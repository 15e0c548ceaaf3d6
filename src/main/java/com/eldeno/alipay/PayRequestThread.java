/*
 * Buys a service ticket by price on a background thread with the fragment's username, carWashId,
 * logId and priceA, then posts the returned JSONObject to resultHandler with what 1 for handling
 * on the handler's thread.
 */
package com.eldeno.alipay;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

/**
 * 此线程在后台请求接口,并把结果交给 resultHandler
 */
class PayRequestThread extends Thread {
    final PayFragment fragment;
	PayRequestThread(PayFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void run() 
	{
		super.run();  
		JSONObject jObject = null;
		CarWashApi carWasherApi = new CarWashApi();
		jObject = carWasherApi.buyServiceTicketByPrice(fragment.username, fragment.carWashId, fragment.logId, fragment.priceA);
		Message msg2=new Message();
		msg2.what=1;
        msg2.obj=jObject;
        fragment.resultHandler.sendMessage(msg2);
	}
}
