package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;

class ItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final PackageViewHolder holder;
	final PackageAdapter adapter;

	ItemCheckChangeListener(PackageAdapter adap, PackageViewHolder newHolder) {
		adapter = adap;
		holder = newHolder;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		if (paramBoolean)
			this.holder.selectBox.setClickable(false);
		adapter.notifyDataSetChanged();
	}

}
