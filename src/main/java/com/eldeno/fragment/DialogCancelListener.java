package com.eldeno.fragment;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final SettingFragment mf;
	private final AlertDialog dialog;

	DialogCancelListener(SettingFragment paramSettingFragment, AlertDialog paramAlertDialog) {
		this.mf = paramSettingFragment;
		this.dialog = paramAlertDialog;
	}

	@Override
	public void onClick(View paramView) {
		dialog.dismiss();
	}
}
