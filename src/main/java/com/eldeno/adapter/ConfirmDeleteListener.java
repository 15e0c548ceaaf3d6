/*
 * Confirm-button handler of the delete dialog: it logs the selected cqId and starts the background
 * delete through ViolationAdapter.startQuery.
 */
package com.eldeno.adapter;

import android.content.DialogInterface;

/* 删条弹框 - 按钮2 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final ViolationAdapter adapter;

	ConfirmDeleteListener(ViolationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.out.println("c_q_id=" + adapter.cqId);
		adapter.startQuery();
	}
}
