/*
 * Confirm handler for the call dialog. It dials the phone number of the POI at its list position,
 * then closes the dialog it shares with the cancel button.
 */
package com.eldeno.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class CallConfirmListener2 implements View.OnClickListener {
	private final int position;
		 final DialClickListener dialListener;
	private final AlertDialog dialog;

	CallConfirmListener2(DialClickListener dialListener,
			int position, AlertDialog dialog) {
		this.dialListener = dialListener;
		this.position = position;
		this.dialog = dialog;
	}

	public void onClick(View arg0) {

		// Hyphens are stripped, so "010-1234" becomes "0101234" in the tel: URI.
		String phoneNum = dialListener.adapter.fragment.pois.get(position).getTel()
				.toString().replace("-", "");

		// ACTION_CALL places the call directly instead of opening the dialer screen.
		Intent intent = new Intent(Intent.ACTION_CALL,
				android.net.Uri.parse("tel:" + phoneNum));

		dialListener.adapter.fragment.startActivity(intent);

		this.dialog.dismiss();
	}
}
