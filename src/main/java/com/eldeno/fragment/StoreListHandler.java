/*
 * Receives the store-list reply for CarBindingFragment on the thread that created it. For what=1
 * it dismisses the dialog and, on code 200, parses the reply into owner.stores and binds a
 * CarBindingAdapter; any other code shows the msg toast, shows the empty view and hides the list.
 * what=2 only dismisses the dialog and shows a toast.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldeno.adapter.CarBindingAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class StoreListHandler extends Handler {

	final CarBindingFragment owner;

	StoreListHandler(CarBindingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			JSONObject result = (JSONObject) msg.obj;
			owner.dismissLoadingDialog();
			if (result != null) {
				try {
					if (result.getInt("code") == 200) {
						String json=result.toString();
						owner.stores=owner.parseStores(json);
						CarBindingAdapter adapter=new CarBindingAdapter(owner.getActivity(), owner.stores);
						owner.storeList.setAdapter(adapter);
					} else {
						Toast.makeText(owner.getActivity(), result.getString("msg"), Toast.LENGTH_SHORT).show();
						owner.emptyView.setVisibility(View.VISIBLE);
						owner.storeList.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			owner.dismissLoadingDialog();
			Toast.makeText(owner.getActivity(), "", Toast.LENGTH_SHORT).show();
			break;
        default:
        	
		}
	}
}
