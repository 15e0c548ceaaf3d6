/*
 * Click listener that only dismisses the given AlertDialog; SettingFragment attaches it to the
 * cancel button of its call dialog.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final SettingFragment fragment;
	private final AlertDialog dialog;

	DialogCancelListener(SettingFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		dialog.dismiss();
	}
}
