/*
 * Sends a package purchase request on a background thread, using purchase fields read from the
 * PayFragment, then posts whatever JSONObject the API returns to the fragment's resultHandler as a
 * message with what 1.
 */
package com.eldeno.alipay;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

/**此线程在后台请求接口,并把结果交给 resultHandler
 * */
class CarBindThread extends Thread {
	final  PayFragment  fragment;
	CarBindThread(PayFragment  fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void run() {
		super.run();
		JSONObject jsonObject = null;
		CarWashApi carWasherApi = new CarWashApi();
		jsonObject = carWasherApi.buyPackageWithType(fragment.username, fragment.typeId, fragment.useNumber, fragment.priceArea, fragment.validDay, fragment.storeId);
		   Message msg=new Message();
		   msg.what=1;
		   msg.obj=jsonObject;
		   fragment.resultHandler.sendMessage(msg);
	}

	
}
