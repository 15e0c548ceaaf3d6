/*
 * Inflates the verification layout and writes the two argument strings into one text view, joined
 * by a space.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldeno.the_car.R;

/** Shows the province ("City") and plate prefix ("License_plate") picked in ProvinceFragment. */
public class VerificationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.verification, container, false);
		// Arguments are required here, since calling getString on a null bundle throws. A missing
		// key yields null, which the concatenation prints as "null": "City" "A" with no plate
		// shows "A null".
		Bundle bundle = getArguments();
		((TextView) view.findViewById(R.id.verification_text)).setText(bundle
				.getString("City") + " " + bundle.getString("License_plate"));
		return view;
	}

}
