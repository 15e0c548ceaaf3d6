/*
 * Listens to the package-type spinner: each selection stores the chosen label in packageName and
 * starts a new package fetch, whose result parsePackages compares against that label after mapping
 * it to the server's short name.
 */
package com.eldeno.fragment;

import android.view.View;
import android.widget.AdapterView;

class ComboSelectListener implements AdapterView.OnItemSelectedListener {
	final PackageFragment fragment;

	ComboSelectListener(PackageFragment fragment) {
		this.fragment = fragment;
	}
	// 对Spinner值进行监听(业务)
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		fragment.packageName = fragment.comboSpinner.getItemAtPosition(position).toString();
		fragment.loadPackages();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
