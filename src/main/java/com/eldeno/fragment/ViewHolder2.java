/*
 * Holds one row's four text views and its checkbox so that CheckChangeListener can reach the row's
 * checkbox; it also keeps a reference to its adapter.
 */
package com.eldeno.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder2 {
    TextView nameView;
    TextView text2View;
    TextView text3View;
    TextView text4View;
    CheckBox checkBox;
    final CarWashAdapter2 adapter;

    ViewHolder2(CarWashAdapter2 adapter) {
        this.adapter = adapter;
    }
}
