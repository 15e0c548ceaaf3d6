/*
 * Dials the store of a CarWashDetailFragment directly and closes the dialog that offered the call.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 一键拨号：拨打商家电话
 */
class PhoneCallClickListener implements View.OnClickListener {
    final CarWashDetailFragment fragment;
    private final AlertDialog dialog;

    PhoneCallClickListener(CarWashDetailFragment fragment, AlertDialog dlg) {
        this.fragment = fragment;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // Hyphens are stripped first, so 0000-1234 dials 00001234; storeTel must not be null.
        String tel = fragment.storeTel.replace("-", "");
        fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
        dialog.dismiss();
    }
}
