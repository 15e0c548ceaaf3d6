/*
 * Receives the fetch threads' results on the handler's thread and updates the fragment according
 * to the message code. Code 1 fills the package type list, code 2 rebuilds the single-choice
 * checkbox list with a fresh itemMap, and code 3 reads the user's package and opens the selected
 * one. Each branch hides the loading indicator first. A null result leaves the views as they were,
 * and JSON parse errors are only printed.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.eldeno.adapter.SimplePackageAdapter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler2 extends Handler {
	final PackageSelectFragment fragment;

	ResultHandler2(PackageSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		String responseText = null;
		JSONObject jsonObject = null;
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			jsonObject = (JSONObject) message.obj;
			fragment.hideLoading();
			if (jsonObject != null) {
				try {
					responseText = jsonObject.toString();
					fragment.typeNames = PackageSelectFragment.parseTypeNames(responseText);
					SimplePackageAdapter adapter = new SimplePackageAdapter(
							fragment.activity, fragment.typeNames);
					fragment.packageListView.setAdapter(adapter);
				} catch (JSONException jsonException) {
					jsonException.printStackTrace();
				}
			} else {
				System.out.println("");
			}
			break;
		case 2:
			jsonObject = (JSONObject) message.obj;
			fragment.hideLoading();
			if (jsonObject != null) {
				try {
					responseText = jsonObject.toString();
					fragment.items = fragment.parsePackageDetails(responseText);
					CarWashAdapter2 carWashAdapter = new CarWashAdapter2(
							fragment, fragment.activity, fragment.items);
					// The new adapter is attached only when parsing yields items; otherwise the
					// list keeps whatever adapter it had.
					if (fragment.items != null && fragment.items.size() != 0) {
						if (fragment.itemMap != null) {
							fragment.itemMap = null;
						}
						// Every position starts false, so 3 items give {0=false, 1=false,
						// 2=false}; getView then checks row 0 while the adapter's firstLoad is
						// true.
						fragment.itemMap = new HashMap();
						for (int i = 0; i < fragment.items.size(); i++) {
							fragment.itemMap.put(i, false);
						}

						if (fragment.selectedList.size() > 0) {
							fragment.selectedList.clear();
						}

						fragment.checkListView.setAdapter(carWashAdapter);
						fragment.checkListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						carWashAdapter.notifyDataSetChanged();
					}
				} catch (JSONException jsonException) {
					jsonException.printStackTrace();
				}
			} else {
				System.out.println("\u93c9\u2542\u67e8\u5a32\u682b\u7ead\u5470\u677d\u5a11\u64b9\u6ae3\u9239\u682b\u7ead\u5470\u677d");
			}
			break;
		case 3:
			jsonObject = (JSONObject) message.obj;
			fragment.hideLoading();
			if (jsonObject != null) {
				try {
					// Only a code of 200 stores the result's package field in pendingState and
					// opens the package; other codes are ignored.
					if (jsonObject.getInt("code") == 200) {
						JSONObject resultObject = jsonObject
								.getJSONObject("result");
						fragment.pendingState = resultObject.getString("package");
						fragment.openSelectedPackage();
					}
				} catch (JSONException jsonException) {
					jsonException.printStackTrace();
				}
			}
			break;
		}
	}
}
