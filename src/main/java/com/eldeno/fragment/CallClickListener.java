/*
 * Dials the fixed support number from MyCarFragment's dialog and then closes that dialog.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 一键拨号：拨打客服电话 400-000-0000（行驶证审核失败时） */
class CallClickListener implements View.OnClickListener {

	final MyCarFragment fragment;
	private final AlertDialog dialog;


	CallClickListener(MyCarFragment myCarFragment,
			AlertDialog dialog) {
		fragment = myCarFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// ACTION_CALL places the call at once rather than opening the dialer, and it needs the
		// CALL_PHONE permission.
		fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:4000000000")));
		dialog.dismiss();
	}
}
