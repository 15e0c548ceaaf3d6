/*
 * Encodes the fragment's bitmap to Base64 and uploads it with the username, off the UI thread. It
 * then posts the reply to the fragment's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

class UploadLicenseThread extends Thread {

	UploadLicenseThread(UploadLicenseFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		String image = fragment.licenseApi.encodeBitmapToBase64(fragment.licenseBitmap);
		Message message = new Message();
		message.what = 1;
		message.obj = fragment.licenseApi.uploadLicense(fragment.username, image);
		fragment.handler.sendMessage(message);
	}

	final UploadLicenseFragment fragment;
}
