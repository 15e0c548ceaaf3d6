/*
 * Closes the confirmation dialog built by CallConfirmListener when its cancel button is tapped, so
 * no call is placed.
 */
package com.eldeno.view;

import android.app.AlertDialog;
import android.view.View;

/**
 * 提示对话框的取消按钮的点击事件监听类： 关闭提示对话框
 */
class DialogCancelListener implements
		android.view.View.OnClickListener {
	final CallConfirmListener parent;
	private final AlertDialog dialog;

	DialogCancelListener(CallConfirmListener parent, AlertDialog dialog) {
		this.parent=parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
