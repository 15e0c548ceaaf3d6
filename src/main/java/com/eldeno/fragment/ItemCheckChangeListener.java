/*
 * Reacts to a package row's checkbox changing: a checked box stops taking clicks, and the adapter
 * then redraws every row.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;

class ItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final PackageViewHolder holder;
	final PackageAdapter adapter;

	ItemCheckChangeListener(PackageAdapter adapter, PackageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// An unchecked box is left as it is; each redraw inflates a fresh row whose clickability
		// starts over.
		if (isChecked)
			this.holder.selectBox.setClickable(false);
		adapter.notifyDataSetChanged();
	}

}
