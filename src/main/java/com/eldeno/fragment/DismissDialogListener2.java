/*
 * Click handler for the cancel button of PackageFragment's bind dialog; it keeps the builder the
 * dialog came from and, on click, calls dismiss on a dialog that builder creates.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final PackageFragment fragment;

	DismissDialogListener2(PackageFragment mainFragment,
						   AlertDialog.Builder theDialogBuilder) {
		this.fragment = mainFragment;
		dialogBuilder = theDialogBuilder;
	}
	private final AlertDialog.Builder dialogBuilder;
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		dialogBuilder.create().dismiss();
	}

}
