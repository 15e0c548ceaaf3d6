package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class PackageFetchThread2 extends Thread {
	final PackageFragment fragment;

	PackageFetchThread2(PackageFragment mainFragment) {
		this.fragment = mainFragment;
	}
	@Override
	public void run() {
		super.run();
		if (fragment.name.equals("A类车行 月卡套餐")) {
			fragment.name = "月卡A";
		}
		else if (fragment.name.equals("B类车行 月卡套餐")) {
			fragment.name = "月卡B";
		} else if (fragment.name.equals("C类车行 月卡套餐")) {
			fragment.name = "月卡C";
		}
		CarWashApi carWashApi2 = new CarWashApi();
		JSONObject packageList = carWashApi2.getPackageTypeListForPhone(fragment.name,fragment.username);
		Message msg = new Message();
		msg.obj = packageList;
		msg.what = 1;
		fragment.handler.sendMessage(msg);
	}
}
