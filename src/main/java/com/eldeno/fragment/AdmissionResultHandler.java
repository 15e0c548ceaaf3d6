/*
 * Applies a ticket-list reply to FreeAdmissionFragment on the main thread. For a message with what
 * 1, it closes the loading dialog and then either fills the fragment's list from the parsed reply
 * or shows the fragment's two empty views.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldeno.adapter.OrderListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class AdmissionResultHandler extends Handler {
	final FreeAdmissionFragment fragment;

	AdmissionResultHandler(FreeAdmissionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			JSONObject jsonObj = (JSONObject) message.obj;
			this.fragment.dismissLoadingDialog();
			if (jsonObj != null) {
				String json = jsonObj.toString();
				// The list is hidden before the code is checked, so a non-200 reply leaves only
				// the empty views showing. The list becomes visible again only after a new adapter
				// is set.
				this.fragment.admissionList.setVisibility(View.GONE);
				try {
					int code = jsonObj.getInt("code");
					if (code == 200) {
						this.fragment.items = this.fragment.parseTickets(json);
						OrderListAdapter adapter = new OrderListAdapter(
								this.fragment.getActivity(), this.fragment.items,
								"", "");
						this.fragment.admissionList.setVisibility(View.VISIBLE);
						this.fragment.admissionList.setAdapter(adapter);
					}else{
						this.fragment.emptyViewA.setVisibility(View.VISIBLE);
						this.fragment.emptyViewB.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				System.out.println("返回对象为空对象");
			}
		}
	}
}
