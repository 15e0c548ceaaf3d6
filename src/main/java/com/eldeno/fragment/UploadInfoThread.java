package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import org.json.JSONObject;

class UploadInfoThread extends Thread {
	final MyInfoFragment mf;

	UploadInfoThread(MyInfoFragment paramMyFragment_MyInfo) {
		this.mf = paramMyFragment_MyInfo;
	}

	public void run() {
		super.run();
		int i = this.mf.headView.getDrawable().getIntrinsicWidth();
		int j = this.mf.headView.getDrawable().getIntrinsicHeight();
		if ((i != 0) && (j != 0)) {
			Bitmap localBitmap = ((BitmapDrawable) this.mf.headView
					.getDrawable()).getBitmap();
			this.mf.headUrl = this.mf.apiClient.encodeBitmapToBase64(localBitmap);
		}
		JSONObject localJSONObject = this.mf.apiClient.updateUserInfo(
				this.mf.username, this.mf.nameEdit.getText().toString(),
				this.mf.headUrl, this.mf.sexSpinner.getSelectedItem()
						.toString(), this.mf.signEdit.getText().toString());
		Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.obj = localJSONObject;
		this.mf.handler.sendMessage(localMessage);
	}
}
