package com.eldeno.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 一键拨号：拨打对话框里的客服电话 */
class DialogCallListener implements View.OnClickListener {
	final SettingFragment mf;
	private final AlertDialog dialog;

	DialogCallListener(SettingFragment paramSettingFragment, AlertDialog paramAlertDialog) {
		this.mf = paramSettingFragment;
		this.dialog = paramAlertDialog;
	}

	@Override
	public void onClick(View paramView) {
		mf.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
		dialog.dismiss();
	}
}
