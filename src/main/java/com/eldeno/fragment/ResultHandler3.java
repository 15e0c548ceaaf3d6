/*
 * Receives worker replies on the thread that created it, the main thread in
 * PackageFragment.onCreateView, and routes them by what: 1 sends the package list to
 * parsePackages, and 2 puts the first store's name and id into the fragment's views. Replies that
 * are null, lack a code or have a code other than 200 change nothing.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler3 extends Handler {
	final PackageFragment fragment;
	ResultHandler3(PackageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			final JSONObject packageResult = (JSONObject) msg.obj;
			if (packageResult != null) {
				try {
					int code = packageResult.getInt("code");
					if (code == 200) {
						// Serialized back to text because parsePackages takes a string.
						String packageList = packageResult.toString();
						fragment.parsePackages(packageList);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case 2:

			JSONObject storeResult = (JSONObject) msg.obj;
			if (storeResult != null) {
				try {
					int code = storeResult.getInt("code");
					if (code == 200) {
						//获取车行列表
						JSONArray jsonArray = storeResult.getJSONArray("result");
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
