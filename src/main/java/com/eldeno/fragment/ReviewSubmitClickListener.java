/*
 * Copies the dialog's text into storeSummary. When the text is not empty, it calls loadSchedule
 * and then closes the dialog. Empty text keeps the dialog open and shows a toast.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class ReviewSubmitClickListener implements View.OnClickListener {
    final CarWashDetailFragment fragment;
    private final EditText input;
    private final AlertDialog dialog;

    ReviewSubmitClickListener(CarWashDetailFragment fragment, EditText input, AlertDialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 将输入框中的点评内容转换为字符串，存入storeSummary
        fragment.storeSummary = input.getText().toString();
        // storeSummary is overwritten on every click, even with empty text, so it always holds the
        // latest input.
        if (!fragment.storeSummary.equals("")) {
            fragment.loadSchedule();
            dialog.dismiss();
        } else {
            // 输入为空时弹出提示
            Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT).show();
        }
    }
}
