package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class CheckVersionThread extends Thread {
	final SettingFragment mf;

	CheckVersionThread(SettingFragment paramSettingFragment) {
		this.mf = paramSettingFragment;
	}

	public void run() {
		super.run();
		JSONObject Version = mf.apiClient.getVersion();
		Message msg = new Message();
		msg.what = 1;
		msg.obj = Version;
		mf.handler.sendMessage(msg);
	}
}
