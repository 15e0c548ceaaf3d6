/*
 * Scrolls the city list to the touched side-bar letter. "*" jumps to row 0 (the located city) and
 * "#" to row 1 (the first hot city); after that, the adapter's section lookup for the first
 * character may move the list again.
 */
package com.eldeno.fragment;

import android.util.Log;

import com.eldeno.custom.OnTouchingLetterChangedListener;

class SideBarTouchListener implements
		OnTouchingLetterChangedListener {
	final CityChoiceFragment host;

	SideBarTouchListener(final CityChoiceFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public void onTouchingLetterChanged(final String letter) {
		// 该字母首次出现的位置
		if (letter.equals("*")){
			host.cityListView.setSelection(0);
		}
		if (letter.equals("#")){
			host.cityListView.setSelection(1);
		}
		Log.i("jk", letter.charAt(0) + "");
		final int position = host.cityAdapter.getPositionForSection(letter
				.charAt(0));
		// -1 means the adapter found no row for that letter, so any earlier jump stands.
		if (position != -1) {
			host.cityListView.setSelection(position);
		}
	}
}
