/*
 * Listens to the seat spinner: each selection stores the seat label in seatType and starts a new
 * package fetch, so parsePackages matches elements by that car_type.
 */
package com.eldeno.fragment;

import android.view.View;
import android.widget.AdapterView;

class SeatSelectListener implements AdapterView.OnItemSelectedListener {
	final PackageFragment fragment;

	SeatSelectListener(PackageFragment mainFragment) {
		this.fragment = mainFragment;
	}
	// 对Spinner值进行监听(座位类型)
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		fragment.seatType = fragment.seatSpinner.getItemAtPosition(position).toString();
		fragment.loadPackages();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
