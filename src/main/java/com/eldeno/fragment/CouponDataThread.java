/*
 * Fetches coupon data for the host's userName through its dataApi off the main thread, then posts
 * the JSON reply to the host's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

//*******************************线程请求优惠卷数据***************************************//
class CouponDataThread extends Thread {

	final CanCanFragment host;

	CouponDataThread(CanCanFragment host) {
		super();
		this.host=host;
	}

	@Override  
    public void run() {  
		super.run();
		JSONObject jsonObject=host.dataApi.getCouponData(host.userName);
		Message message=new Message();
		message.what=1;
		message.obj=jsonObject;
		host.handler.sendMessage(message);
	}  

}
