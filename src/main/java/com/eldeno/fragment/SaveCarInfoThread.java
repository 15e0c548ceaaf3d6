/*
 * Background thread that sends the field values the fragment captured at save time through the API
 * client's edit call and posts the JSON reply to the fragment's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class SaveCarInfoThread extends Thread {

	final MyCarFragment fragment;

	SaveCarInfoThread(MyCarFragment myCarFragment) {
		fragment = myCarFragment;
	}

	@Override
	public void run() {
		super.run();
		ApiClient client = new ApiClient();
		JSONObject saveInfo = client.editCarInfo(fragment.username,
				fragment.plateFull, fragment.modelAndType, fragment.frameCode,
				fragment.engineCode, fragment.registerDate, fragment.city,
				fragment.seats);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = saveInfo;
		fragment.handler.sendMessage(msg);
	}

}
