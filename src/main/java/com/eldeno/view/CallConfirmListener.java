/*
 * Handles a tap on a list row's dial button by opening a confirmation dialog titled with that
 * row's POI name. The dialog's OK button gets a DialNumberListener and its cancel button a
 * DialogCancelListener, and both are given this same dialog so either one can dismiss it.
 */
package com.eldeno.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldeno.the_car.R;

/**
 * 一键拨号确认按钮的点击事件监听类： 打开提示对话框
 */
class CallConfirmListener implements View.OnClickListener {
	final NearbyAdapter adapter;
	private final int position;

	CallConfirmListener(NearbyAdapter adapter,int position) {
		this.adapter=adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 创建提示对话框并显示
		AlertDialog dialog = new AlertDialog.Builder(adapter.owner.getActivity()).create();
		dialog.show();
		// The custom layout is set once the dialog is showing, and the lookups below search this
		// layout for the title, content and button views.
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.update_alert_title))
				.setText(adapter.owner.pois.get(position).getTitle()
						.toString());
		((TextView) dialog.findViewById(R.id.update_alert_content))
				.setText("确定联系吗?");

		// 为上面的对话框设置确认拨号按钮和点击事件
		Button btnOk = (Button) dialog
				.findViewById(R.id.update_alert_dialog_btn_ok);
		btnOk.setText("一键拨号");
		btnOk.setOnClickListener(new DialNumberListener(this, position, dialog));

		// 为上面的对话框设置取消按钮和点击事件
		Button btnNo = (Button) dialog
				.findViewById(R.id.update_alert_dialog_btn_no);
		btnNo.setText("取消");
		btnNo.setOnClickListener(new DialogCancelListener(this, dialog));
	}
}
