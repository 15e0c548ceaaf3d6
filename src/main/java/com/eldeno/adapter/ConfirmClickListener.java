/*
 * Handles the dialog's confirm button: it stores the tapped order on the adapter, starts a
 * SubmitOrderThread, then closes the dialog.
 */
package com.eldeno.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.eldeno.model.OrderDetail;

class ConfirmClickListener implements View.OnClickListener {
    final OrderDetailClickListener parent;
    private final int position;
    private final AlertDialog dialog;

    ConfirmClickListener(final OrderDetailClickListener orderDetailClickListener, final int pos, final AlertDialog dlg) {
        parent = orderDetailClickListener;
        position = pos;
        dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        // This runs before the thread starts because SubmitOrderThread reads the order number and
        // payment method from adapter.order.
        parent.adapter.order = (OrderDetail) parent.adapter.orders.get(position);
        new SubmitOrderThread(this).start();
        dialog.dismiss();
    }
}
