/*
 * Dismisses the AlertDialog supplied at construction when the attached view is clicked, exactly as
 * the cancel listener does.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final CarWashDetailFragment fragment;
    private final AlertDialog dialog;

    CloseDialogClickListener(CarWashDetailFragment fragment, AlertDialog dlg) {
        this.fragment = fragment;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框
        dialog.dismiss();
    }
}
