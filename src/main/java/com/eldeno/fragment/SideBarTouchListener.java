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
	public void onTouchingLetterChanged(final String s) {
		// 该字母首次出现的位置
		if (s.equals("*")){
			host.cityListView.setSelection(0);
		}
		if (s.equals("#")){
			host.cityListView.setSelection(1);
		}
		Log.i("jk", s.charAt(0) + "");
		final int position = host.cityAdapter.getPositionForSection(s
				.charAt(0));
		if (position != -1) {
			host.cityListView.setSelection(position);
		}
	}
}
