/*
 * Handles message 1 from StoreInfoThread. On code 200 it stores the store phone and a "lng,lat"
 * location in FreeCarWashFragment, which enables its call and map buttons; a null reply or any
 * other code leaves both unchanged.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取店铺信息的异步消息处理类
 */
class StoreInfoHandler extends Handler {

	final FreeCarWashFragment fragment;

	StoreInfoHandler(FreeCarWashFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 1:// 店铺信息
				JSONObject response = (JSONObject) msg.obj;
				JSONObject info;
				if (response != null) {
					try {
						if (response.getInt("code") == 200) {
							info = response.getJSONObject("result");
							fragment.storeTel = info.getString("store_tel");
							// For store_lng 116.4 and store_lat 39.9, this stores "116.4,39.9",
							// which the map button splits at the comma.
							fragment.storeLocation = info.getString("store_lng") + "," + info.getString("store_lat");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
}
