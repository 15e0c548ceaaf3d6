/*
 * Dials the phone number of the POI at the captured row by building a tel: URI and starting an
 * ACTION_CALL intent from the owning fragment, then dismisses the confirmation dialog it was
 * given.
 */
package com.eldeno.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 确认拨号按钮的点击事件监听类： 调用系统拨号功能拨号
 */
class DialNumberListener implements android.view.View.OnClickListener {
	final CallConfirmListener parent;
	private final int position;
	private final AlertDialog dialog;

	DialNumberListener(CallConfirmListener parent, int position, AlertDialog dialog) {
		this.parent=parent;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String tel = parent.adapter.owner.pois.get(position).getTel()
				.toString();
		// Dashes are stripped, so a stored 010-1234 becomes tel:0101234.
		tel = tel.replace("-", "");
		Intent phoneIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + tel));
		parent.adapter.owner.startActivity(phoneIntent);
		dialog.dismiss();
	}
}
