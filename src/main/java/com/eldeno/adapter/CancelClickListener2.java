/*
 * Closes the order dialog built by OrderDetailClickListener when its cancel button is tapped; the
 * order and adapter are left untouched.
 */
package com.eldeno.adapter;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final OrderDetailClickListener parent;
    private final AlertDialog dialog;

    CancelClickListener2(final OrderDetailClickListener orderDetailClickListener, final AlertDialog dlg) {
        parent = orderDetailClickListener;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
