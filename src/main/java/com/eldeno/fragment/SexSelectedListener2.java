/*
 * Copies the text of the chosen spinner item into the fragment's sexLabel, which MyInfoFragment
 * saves to preferences after a successful upload. Clearing the selection changes nothing.
 */
package com.eldeno.fragment;

import android.view.View;
import android.widget.AdapterView;

class SexSelectedListener2 implements
		android.widget.AdapterView.OnItemSelectedListener {
	final MyInfoFragment fragment;

	SexSelectedListener2(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		this.fragment.sexLabel.setText(parent.getItemAtPosition(position)
				.toString());
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
