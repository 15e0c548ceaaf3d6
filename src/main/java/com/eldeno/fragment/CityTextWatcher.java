/*
 * Reacts to each change of IndexFragment's location text. It reloads store details and user info
 * for the new city and commits that city to shared preferences, adding the saved location string
 * while a city is being chosen.
 */
package com.eldeno.fragment;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

class CityTextWatcher implements TextWatcher {
	final IndexFragment fragment;
	private final SharedPreferences preferences;

	CityTextWatcher(IndexFragment fragment, SharedPreferences preferences) {
		this.fragment = fragment;
		this.preferences = preferences;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.loadStoreDetail(fragment.locationText.getText().toString());
		fragment.city = fragment.locationText.getText().toString();
		// The location is read from preferences and put back into the same editor, so it is
		// written in the same commit as the new city.
		if (fragment.cityChoosing) {
			fragment.lonLatText = preferences.getString("baiduloction", null);
			fragment.prefsEditor.putString("baiduloction", fragment.lonLatText);
		}
		fragment.loadUserInfo();
		fragment.prefsEditor.putString("city", fragment.city);
		fragment.prefsEditor.commit();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
