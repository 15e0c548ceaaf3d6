/*
 * Handles the dial button of one list row. A click builds a confirmation dialog from a custom
 * layout, titled with the POI's name. Its two buttons get the confirm and cancel listeners, which
 * both hold this dialog so either can dismiss it.
 */
package com.eldeno.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldeno.the_car.R;

class DialClickListener implements View.OnClickListener {
	private final int position;
		final NearbyAdapter2 adapter;
	DialClickListener(NearbyAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View arg0) {
		AlertDialog dialog = new AlertDialog.Builder(adapter.fragment.getActivity())
		.create();
		// show() comes before setContentView so the custom layout replaces the content the dialog
		// installs when first shown; the findViewById calls below depend on that.
		dialog.show();
		dialog.setContentView(R.layout.dialog);
		TextView title = (TextView) dialog.findViewById(R.id.update_alert_title);
		title.setText(adapter.fragment.pois.get(position).getTitle().toString());

		TextView content = (TextView) dialog.findViewById(R.id.update_alert_content);
		content.setText("确定联系吗?");

		Button btnOk = (Button) dialog.findViewById(R.id.update_alert_dialog_btn_ok);
		btnOk.setText("一键拨号");
		btnOk.setOnClickListener(new CallConfirmListener2(this, position, dialog));

		Button btnNo = (Button) dialog.findViewById(R.id.update_alert_dialog_btn_no);
		btnNo.setText("取消");
		btnNo.setOnClickListener(new CallCancelListener(this, dialog));
	}
}
