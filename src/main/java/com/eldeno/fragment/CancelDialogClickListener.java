/*
 * Dismisses the AlertDialog passed in at construction when the view it is attached to is clicked.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final CarWashDetailFragment fragment;
    private final AlertDialog dialog;

    CancelDialogClickListener(CarWashDetailFragment fragment, AlertDialog dlg) {
        this.fragment = fragment;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // 取消
        dialog.dismiss();
    }
}
