/*
 * Scrolls the brand list as the side index letter changes: "*" jumps to row 0, "#" to row 1, then
 * any letter the adapter maps to a section overrides that jump.
 */
package com.eldeno.fragment;

import android.util.Log;

import com.eldeno.custom.OnTouchingLetterChangedListener;

class SideBarListener implements OnTouchingLetterChangedListener {

	final BrandChoiceFragment fragment;
	
	SideBarListener(BrandChoiceFragment brandChoiceFragment) {
		fragment = brandChoiceFragment;
	}
	@Override
	public void onTouchingLetterChanged(String letter) {
		Log.i("jk", letter);
		if (letter.equals("*")) {
			fragment.listView.setSelection(0);
		}
		if (letter.equals("#")) {
			fragment.listView.setSelection(1);
		}
		Log.i("jk", new StringBuilder(String.valueOf(letter.charAt(0))).toString());
		// A result of -1 means no section matches, so any earlier jump stands.
		int position = fragment.adapter.getPositionForSection(letter.charAt(0));
		if (position != -1) {
			fragment.listView.setSelection(position);
		}
	}
}
