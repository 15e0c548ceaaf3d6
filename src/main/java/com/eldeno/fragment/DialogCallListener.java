/*
 * Dials the fixed support number from SettingFragment's dialog with ACTION_CALL, which calls
 * directly and needs CALL_PHONE, then closes the dialog.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 一键拨号：拨打对话框里的客服电话 */
class DialogCallListener implements View.OnClickListener {
	final SettingFragment fragment;
	private final AlertDialog dialog;

	DialogCallListener(SettingFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
		dialog.dismiss();
	}
}
