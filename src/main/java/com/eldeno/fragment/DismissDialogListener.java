/*
 * Dialog button handler tied to My_CenterFragment: on a click it builds a dialog from the stored
 * AlertDialog.Builder with create() and calls dismiss on that new instance, without using the
 * dialog passed to onClick.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final My_CenterFragment my_CenterFragment;

    private final AlertDialog.Builder customBuilder;

    DismissDialogListener( My_CenterFragment my_CenterFragment, AlertDialog.Builder customBuilder )
    {
        this.customBuilder = customBuilder;
        this.my_CenterFragment = my_CenterFragment;
    }

    @Override
    public void onClick( DialogInterface dialog, int arg1 )
    {
        customBuilder.create().dismiss();
    }
}
