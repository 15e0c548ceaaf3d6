package com.eldeno.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final CarWashPurchaseFragment fragment;

	DialogDismissListener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}

}
