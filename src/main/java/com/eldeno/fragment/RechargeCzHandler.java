/*
 * Applies record-list replies to RechargeCzFragment. For message 1 it always dismisses the loading
 * dialog. When the JSON is present, has code 200 and the fragment is still attached, it appends
 * the parsed page to items and updates the list; otherwise it toasts or logs. Both list spinners
 * are stopped in every case.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeCzHandler extends Handler {

	final RechargeCzFragment	fragment;

	RechargeCzHandler(RechargeCzFragment rechargeCzFragment) {
		this.fragment = rechargeCzFragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 1:
			JSONObject json = (JSONObject) message.obj;
			this.fragment.dismissLoadingDialog();
			// getActivity() returns null once the fragment is detached, so a late reply skips all
			// view work.
			if (json != null && this.fragment.getActivity() != null) {
				try {
					if (json.getInt("code") == 200) {
						String responseText = json.toString();
						this.fragment.newItems = this.fragment.parseItems(responseText);
						this.fragment.items.addAll(this.fragment.newItems);
						RechargeCzAdapter adapter = new RechargeCzAdapter(this.fragment,
								this.fragment.getActivity(), this.fragment.items);
						// Page "0" installs the newly built adapter on the list. A later page such
						// as "1" only notifies the adapter installed earlier, so a page-0 reply
						// must have arrived first.
						if (this.fragment.pageParam.endsWith("0"))
							this.fragment.listView.setAdapter(this.fragment.adapter = adapter);
						else
							this.fragment.adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(this.fragment.getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				System.out.println("返回对象为空对象");
			}
			// Placed outside the try, so the spinners stop even after a JSON error or a null
			// reply.
			this.fragment.stopListRefresh();
			break;
		}
	}
}
