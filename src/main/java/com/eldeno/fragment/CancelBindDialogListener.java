/*
 * Click listener for the 取消 button of the store-binding confirmation dialog; on click it creates a
 * dialog from the stored builder and dismisses that dialog.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelBindDialogListener implements
		DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;
	final RechargeVipFragment fragment;

	CancelBindDialogListener(RechargeVipFragment rechargeVipFragment,
			AlertDialog.Builder builder) {
		fragment = rechargeVipFragment;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		builder.create().dismiss();
	}
}
