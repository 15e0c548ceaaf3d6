/*
 * Handler that receives the delete reply from RequestThread as message 1 and shows its msg field
 * in a short toast. A code of 200 also calls Csy_Activity_Wzcx.refreshList. A null reply shows
 * nothing, and a missing code or msg key is only logged.
 */
package com.eldeno.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.weizhang.Csy_Activity_Wzcx;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends Handler {
	final ViolationAdapter adapter;

	ResultHandler(ViolationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject result = (JSONObject) msg.obj;
			if (result != null) {
				try {
					int code = result.getInt("code");
					if (code == 200) {

						Toast.makeText(adapter.context,
								result.getString("msg"),
								Toast.LENGTH_SHORT).show();

						Csy_Activity_Wzcx.refreshList();

					} else {

						Toast.makeText(adapter.context,
								result.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}

		super.handleMessage(msg);
	}

}
