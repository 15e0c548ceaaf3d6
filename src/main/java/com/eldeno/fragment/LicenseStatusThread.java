/*
 * Fetches car info for the fragment's username on a worker thread, stores it in licenseResult, and
 * posts it as message 1 to the fragment's handler for display.
 */
package com.eldeno.fragment;

import android.os.Message;

class LicenseStatusThread extends Thread {

	LicenseStatusThread(DriverLicenseFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		fragment.licenseResult = fragment.licenseApi.getMyCarInfo(fragment.username);
		Message message = new Message();
		message.what = 1;
		message.obj = fragment.licenseResult;
		fragment.handler.sendMessage(message);
	}

	final DriverLicenseFragment fragment;
}
