/*
 * Opens a dialog for one order row when its cancel view is tapped, fills it from that order and
 * wires its confirm and cancel buttons. Confirm starts SubmitOrderThread, and its result comes
 * back through the SubmitResultHandler that this listener installs on the adapter.
 */
package com.eldeno.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldeno.model.OrderDetail;
import com.eldeno.the_car.R;

class OrderDetailClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final int position;

    OrderDetailClickListener(OrderListAdapter orderListAdapter,
                             final int pos) {
        adapter = orderListAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // The order is read again by position because each getView call overwrites the adapter's
        // shared order field.
        adapter.order = (OrderDetail) adapter.orders.get(position);
        AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
        dialog.show();
        // The custom layout is applied after show(), once the dialog has been created.
        dialog.setContentView(R.layout.dialog_dindan);
        TextView alertTitle = (TextView) dialog.findViewById(R.id.update_alert_title);
        TextView alertContent = (TextView) dialog.findViewById(R.id.update_alert_content);
        alertContent.setText("70");

        adapter.tv_status = (TextView) dialog.findViewById(R.id.update_yu);
        adapter.tv_status.setText(adapter.order.getTotalPrice());
        // Orders whose status is neither of the two literals show 0 instead of the total price.
        if (!adapter.order.getStatus().equals("在线购买") && !adapter.order.getStatus().equals("活动优惠")) {
            adapter.tv_status.setText("0");
        }
        Button confirmBtn = (Button) dialog.findViewById(R.id.update_alert_dialog_btn_ok);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(new ConfirmClickListener(this, position, dialog));
        // This is set before any confirm tap can happen, since SubmitOrderThread posts its result
        // to adapter.handler.
        adapter.handler = new SubmitResultHandler(this);
        Button cancelBtn = (Button) dialog.findViewById(R.id.update_alert_dialog_btn_no);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new CancelClickListener2(this, dialog));
    }
}
