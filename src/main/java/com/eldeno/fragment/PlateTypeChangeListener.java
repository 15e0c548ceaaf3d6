/*
 * Keeps DaiYuyYzFragment's plateType in step with its radio group: radio5 gives "5", radio7 gives
 * "7", and any other checked ID leaves the value unchanged.
 */
package com.eldeno.fragment;

import android.widget.RadioGroup;

class PlateTypeChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	final DaiYuyYzFragment host;

	PlateTypeChangeListener(final DaiYuyYzFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		if (checkedId == host.radio5.getId())
			host.plateType = "5";
		else if (checkedId == host.radio7.getId())
			host.plateType = "7";
	}
}
