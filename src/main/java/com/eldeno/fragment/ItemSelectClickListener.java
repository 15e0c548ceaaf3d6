package com.eldeno.fragment;

import android.view.View;

import java.util.Set;

class ItemSelectClickListener implements View.OnClickListener {
	final PackageAdapter adapter;
	private final int position;

	ItemSelectClickListener(PackageAdapter adap, int pos) {
		adapter = adap;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.firstLoad = false;
		boolean op = false;
		if ((boolean) adapter.fragment.paramMap.get(position))
			op = false;
		else
			op = true;
		Set<Integer> keys = adapter.fragment.paramMap.keySet();
		for (Integer key : keys) {
			adapter.fragment.paramMap.put(key, false);
		}
		adapter.fragment.paramMap.put(position, op);
		adapter.notifyDataSetChanged();
		adapter.fragment.pendingItems.clear();
		if (op) {
			adapter.fragment.pendingItems.add(adapter.items.get(position));
		}
	}

}
