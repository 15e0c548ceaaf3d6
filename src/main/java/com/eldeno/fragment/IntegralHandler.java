/*
 * Receives points-history replies as message 1 on the thread that created it and folds them into
 * IntegralFragment's list. A code-200 reply is parsed and appended. Any other code shows a toast
 * with the server's "msg". For every message 1, whether the JSON is null, fails to parse or
 * succeeds, the list's refresh and load-more indicators are stopped.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.adapter.PointsAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class IntegralHandler extends Handler {
	final IntegralFragment fragment;

	IntegralHandler(final IntegralFragment fragment) {
		super();
		this.fragment = fragment;

	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		PointsAdapter adapter;
		switch (msg.what) {
		case 1:
			final JSONObject json = (JSONObject) msg.obj;
			fragment.dismissLoadingDialog();
			if (json != null) { // 判斷是否有傳送資料
				try {
					if (json.getInt("code") == 200) {
						final String jsonDetail = json.toString();
						fragment.newItems = fragment
								.parseIntegralList(jsonDetail);
						fragment.integralList.addAll(fragment.newItems);
						// A new adapter is built on every successful reply but kept only on the
						// first-page branch.
						adapter = new PointsAdapter(fragment.activity,
								fragment.integralList);
						// endsWith("0") holds for "0" and also for "10", "20" and so on, and each
						// of these installs a new adapter over the accumulated list.
						if (fragment.pageIndexText.endsWith("0")) {
							fragment.listView.setAdapter(fragment.adapter = adapter);
						} else {
							fragment.adapter.notifyDataSetChanged();
						}

					} else {
						Toast.makeText(fragment.activity,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			} else {
				System.out.println("返回对象为空对象");
			}
			fragment.stopListLoading();
			break;
		default:
			break;
		}
	}
}
