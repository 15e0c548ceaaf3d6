/*
 * Fills the store detail screen from a store-info response delivered as message 1. It overwrites
 * the name, level and address taken from the arguments and stores the phone and the coordinates
 * used by the call and route buttons.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class StoreInfoHandler2 extends Handler {
	final StoreDetailFragment fragment;

	StoreInfoHandler2(StoreDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			if (jsonObject != null) {
				try {
					int code = jsonObject.getInt("code");
					if (code == 200) {
						jsonObject = jsonObject.getJSONObject("result");
						fragment.nameText.setText(jsonObject
								.getString("store_name"));
						fragment.levelText.setText(jsonObject
								.getString("level_name"));
						fragment.addressText.setText(jsonObject
								.getString("store_address"));
						fragment.phone = jsonObject.getString("store_tel");
						// If store_lng or store_lat is missing, the exception leaves lngLat unset,
						// so a route click does nothing; a non-200 code changes nothing at all.
						fragment.routeButton.setClickable(true);
						fragment.lngLat = jsonObject.getString("store_lng") + "," +jsonObject.getString("store_lat");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		}
	}
}
