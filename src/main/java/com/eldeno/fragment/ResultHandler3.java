package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler3 extends Handler {
	final PackageFragment fragment;
	ResultHandler3(PackageFragment mainFragment) {
		this.fragment = mainFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			final JSONObject stringResult = (JSONObject) msg.obj;
			if (stringResult != null) {
				try {
					int code = stringResult.getInt("code");
					if (code == 200) {
						String packageList = stringResult.toString();
						fragment.parsePackages(packageList);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case 2:

			JSONObject addressList = (JSONObject) msg.obj;
			if (addressList != null) {
				try {
					int code = addressList.getInt("code");
					if (code == 200) {
						//获取车行列表
						JSONArray jsonArray = addressList.getJSONArray("result");
						//取出第一个车行

						JSONObject jsonObject = jsonArray.getJSONObject(0);
						fragment.storeNameView.setText(jsonObject.optString("store_name"));
						fragment.storeIdView.setText(jsonObject.optString("store_id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}
}
