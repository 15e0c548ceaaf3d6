/*
 * Raises the soft keyboard for the given EditText when the dialog appears. By the time onShow
 * runs, the field is attached to the window, which showSoftInput needs in order to take effect.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardOnShowListener implements DialogInterface.OnShowListener {
    final CarWashDetailFragment fragment;
    private final EditText input;

    ShowKeyboardOnShowListener(CarWashDetailFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.getActivity();
        // 获取输入法管理器
        InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 弹出软键盘
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
