/*
 * Runs the profile save off the UI thread. It Base64-encodes the head image when it has a non-zero
 * size, then sends the username, nickname, head data, spinner sex and signature through
 * updateUserInfo. It posts the returned JSON as what=1 for MyInfoFragment.handleMessage.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import org.json.JSONObject;

class UploadInfoThread extends Thread {
	final MyInfoFragment fragment;

	UploadInfoThread(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		int width = this.fragment.headView.getDrawable().getIntrinsicWidth();
		int height = this.fragment.headView.getDrawable().getIntrinsicHeight();
		// A zero width or height skips encoding, so headUrl keeps its earlier value and that is
		// sent.
		if ((width != 0) && (height != 0)) {
			Bitmap bitmap = ((BitmapDrawable) this.fragment.headView
					.getDrawable()).getBitmap();
			this.fragment.headUrl = this.fragment.apiClient.encodeBitmapToBase64(bitmap);
		}
		JSONObject result = this.fragment.apiClient.updateUserInfo(
				this.fragment.username, this.fragment.nameEdit.getText().toString(),
				this.fragment.headUrl, this.fragment.sexSpinner.getSelectedItem()
						.toString(), this.fragment.signEdit.getText().toString());
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		this.fragment.handler.sendMessage(message);
	}
}
