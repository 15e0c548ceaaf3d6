/*
 * Fetches the package list for the fragment's current name and user off the main thread, then
 * posts the JSON reply, which may be null, as a what=1 message to the fragment's handler, where
 * ResultHandler3 hands it to parsePackages.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class PackageFetchThread2 extends Thread {
	final PackageFragment fragment;

	PackageFetchThread2(PackageFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		super.run();
		// Only the three monthly-card labels are shortened before the request; any other name is
		// sent as is, and the shortened value stays in fragment.name for later fetches.
		if (fragment.name.equals("A类车行 月卡套餐")) {
			fragment.name = "月卡A";
		}
		else if (fragment.name.equals("B类车行 月卡套餐")) {
			fragment.name = "月卡B";
		} else if (fragment.name.equals("C类车行 月卡套餐")) {
			fragment.name = "月卡C";
		}
		CarWashApi carWashApi = new CarWashApi();
		JSONObject packageList = carWashApi.getPackageTypeListForPhone(fragment.name,fragment.username);
		Message msg = new Message();
		msg.obj = packageList;
		msg.what = 1;
		fragment.handler.sendMessage(msg);
	}
}
