/*
 * Main-thread handler for the purchase screen's background results, dispatched on what. Message 1
 * carries the package list: it is parsed into purchaseItems, and the first two items fill the
 * summary texts. Then paramMap is rebuilt with one false entry per item, pendingItems is emptied
 * and a new PackageAdapter is set on the list. Message 2 carries a purchase reply: code 200 opens
 * StoreDetailFragment with the ticket details, and any other code only shows the server's msg.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.Toast;

import com.eldeno.the_car.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseResultHandler extends Handler {

	final CarWashPurchaseFragment fragment;

	PurchaseResultHandler(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		case 1:
			JSONObject obj = (JSONObject) paramMessage.obj;
			// A null reply is only logged; purchaseItems, paramMap and the list keep their
			// previous contents.
			if (obj == null) {
				System.out.println("返回对象为null");
			} else {
				try {
					String data = obj.toString();
					fragment.purchaseItems = fragment.parseItems(data);
					// The adapter is built before the empty check but is only attached when at
					// least one item exists.
					PackageAdapter adapter = new PackageAdapter(fragment,
							fragment.hostActivity, fragment.purchaseItems);
					if (fragment.purchaseItems != null
							&& fragment.purchaseItems.size() != 0) {
						// Item 1 fills the taoName/taoCi/taoCom/taoPrice texts and item 0 the
						// second set; with a single item only that second set changes.
						if (fragment.purchaseItems.size() > 1) {
							fragment.taoNameText.setText(fragment.purchaseItems
									.get(1).getLinkUrl());
							String newfa = fragment.purchaseItems.get(1).getPhone()
									.toString();
							// A use count of "0" is shown as unlimited, e.g. "0" becomes
							// 可使用次数:无限次.
							if (newfa.equals("0")) {
								newfa = "无限";
							}
							fragment.taoCiText.setText("可使用次数:" + newfa + "次");
							fragment.taoComText.setText(fragment.purchaseItems.get(
									1).getSize());
							fragment.taoPriceText.setText(fragment.purchaseItems
									.get(1).getEmail());
						}
						fragment.taoName1Text.setText(fragment.purchaseItems
								.get(0).getLinkUrl());
						String newfa2 = fragment.purchaseItems.get(0).getPhone()
								.toString();
						if (newfa2.equals("0")) {
							newfa2 = "无限";
						}
						fragment.taoCi2Text.setText("可使用次数:" + newfa2 + "次");
						fragment.taoCom2Text.setText(fragment.purchaseItems.get(
								0).getSize());
						fragment.taoPrice2Text.setText(fragment.purchaseItems
								.get(0).getEmail());
						if (fragment.paramMap != null) {
							fragment.paramMap = null;
						}
						// getView unboxes paramMap.get(position), so every position needs an entry
						// before setAdapter; 3 items give {0:false, 1:false, 2:false}.
						fragment.paramMap = new HashMap<Integer, Boolean>();
						for (int i = 0; i < fragment.purchaseItems.size(); i++) {
							fragment.paramMap.put(i, false);
						}
						if (fragment.pendingItems.size() > 0) {
							fragment.pendingItems.clear();
						}
						fragment.carWashListView.setAdapter(adapter);
						fragment.carWashListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
						adapter.notifyDataSetChanged();
					}
					// Leaves the switch after a successful parse; a JSONException instead falls
					// through to the outer break.
					break;
				} catch (JSONException localJSONException) {
					localJSONException.printStackTrace();
				}
			}
			break;
		case 2:
			JSONObject json = (JSONObject) paramMessage.obj;
			try {
				// obj must be non-null here, unlike in case 1. A missing key throws JSONException,
				// which is only printed, and no navigation happens.
				if (json.getInt("code") == 200) {
					JSONObject result = json.getJSONObject("result");
					String ticket = result.getString("ticket_code");
					String fail = result.getString("fail_time");
					Toast.makeText(fragment.hostActivity,
							json.getString("msg"), Toast.LENGTH_SHORT).show();
					fragment.fragmentManager = fragment.getFragmentManager();
					fragment.fragmentTransaction = fragment.fragmentManager
							.beginTransaction();
					StoreDetailFragment Fragment = new StoreDetailFragment();
					Bundle bun = new Bundle();
					bun.putString("My_Center", "My_Center");
					bun.putString("car_type", result.getString("car_type"));
					bun.putString("car_number", result.getString("car_number"));
					bun.putString("bj", ticket);
					bun.putString("data", fail);
					bun.putString("PD", "3");
					bun.putString("Return", fragment.returnTarget);
					bun.putString("level_name", fragment.levelName);
					bun.putString("diz", fragment.address);
					bun.putString("name_xx",fragment.nameXx);
					bun.putString("log_id",fragment.log_id);
					Fragment.setArguments(bun);
					// Uses the same container choice as the package screen; an unknown
					// returnTarget adds no replace, yet still commits.
					if (fragment.returnTarget.equals("index_")) {
						fragment.fragmentTransaction.replace(R.id.index_frag,
								Fragment);
					} else if (fragment.returnTarget.equals("promotions")) {
						fragment.fragmentTransaction.replace(R.id.promotions_frame,
								Fragment);
					} else if (fragment.returnTarget.equals("nearby_frame")) {
						fragment.fragmentTransaction.replace(R.id.nearby_frame,
								Fragment);
					}else if(fragment.returnTarget.equals("My_Center")){
						fragment.fragmentTransaction.replace(R.id.my_center_frame, Fragment);
					}
					fragment.fragmentTransaction.addToBackStack("Car_Wash_Purchase");
					// commitAllowingStateLoss lets the commit go through even after the activity's
					// state was saved, though that change may be lost on restore.
					fragment.fragmentTransaction.commitAllowingStateLoss();
				} else {
					Toast.makeText(fragment.hostActivity,
							json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
			break;
		}
	}
}
