/*
 * Handles a tap on a package row's checkbox as single selection. It toggles that row, sets every
 * other entry in the fragment's paramMap to false, redraws, and leaves pendingItems holding only
 * the chosen item or nothing.
 */
package com.eldeno.fragment;

import android.view.View;

import java.util.Set;

class ItemSelectClickListener implements View.OnClickListener {
	final PackageAdapter adapter;
	private final int position;

	ItemSelectClickListener(PackageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Clearing firstLoad stops getView from forcing row 0 back to selected.
		adapter.firstLoad = false;
		boolean selected = false;
		// paramMap must already hold an entry for this position, or unboxing the null value
		// throws.
		if ((boolean) adapter.fragment.paramMap.get(position))
			selected = false;
		else
			selected = true;
		Set<Integer> keys = adapter.fragment.paramMap.keySet();
		for (Integer key : keys) {
			adapter.fragment.paramMap.put(key, false);
		}
		adapter.fragment.paramMap.put(position, selected);
		adapter.notifyDataSetChanged();
		adapter.fragment.pendingItems.clear();
		if (selected) {
			adapter.fragment.pendingItems.add(adapter.items.get(position));
		}
	}

}
