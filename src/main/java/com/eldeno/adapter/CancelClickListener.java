/*
 * Click handler for the cancel-labelled button of the delete dialog built in
 * ViolationAdapter.showDeleteDialog; on click it builds a dialog from the stored builder and
 * dismisses it.
 */
package com.eldeno.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

/* 删条弹框 - 按钮1 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final ViolationAdapter adapter;
	private final AlertDialog.Builder builder;

	CancelClickListener(ViolationAdapter adapter, AlertDialog.Builder builder) {
		this.adapter = adapter;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		builder.create().dismiss();
	}
}
