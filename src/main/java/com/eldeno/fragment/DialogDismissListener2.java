/*
 * Click handler that closes the alert dialog passed to its constructor, used for the contact
 * dialog's cancel button.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {

	final MyCarFragment fragment;
	private final AlertDialog dialog;


	DialogDismissListener2(MyCarFragment myCarFragment,
			AlertDialog dialog) {
		fragment = myCarFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
