/*
 * Reacts to a row checkbox changing: a box that becomes checked is made unclickable so it cannot
 * be toggled off directly, and the adapter then redraws every row from itemMap.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;

class CheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final ViewHolder2 holder;
    final CarWashAdapter2 adapter;

    CheckChangeListener(CarWashAdapter2 adapter, ViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            holder.checkBox.setClickable(false);
        adapter.notifyDataSetChanged();
    }
}
