/*
 * Dialog button handler that dismisses the dialog it was clicked in, whatever the button index.
 */
package com.eldeno.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final CarWashPurchaseFragment fragment;

	DialogDismissListener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}

}
