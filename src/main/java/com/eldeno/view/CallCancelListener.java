/*
 * Click handler for the call dialog's cancel button: it only closes the shared dialog and places
 * no call.
 */
package com.eldeno.view;

import android.app.AlertDialog;
import android.view.View;

class CallCancelListener implements View.OnClickListener {
		final DialClickListener dialListener;
	private final AlertDialog dialog;

	CallCancelListener(DialClickListener dialListener, AlertDialog dialog) {
		this.dialListener = dialListener;
		this.dialog = dialog;
	}

	public void onClick(View arg0) {

		this.dialog.dismiss();
	}
}
