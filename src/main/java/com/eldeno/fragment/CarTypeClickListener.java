/*
 * Handles a tap in the car type list: it reads the model name at the tapped position from the
 * owner's modelNames and writes it into the tv_types view of the fragment tagged "myCar", which
 * must already be in the fragment manager. It then leaves the chooser.
 */
package com.eldeno.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldeno.the_car.R;

class CarTypeClickListener implements AdapterView.OnItemClickListener {

	final CarTypeChoiceFragment owner;
	CarTypeClickListener(CarTypeChoiceFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		String modelName=((String) owner.modelNames.get(position)).toString();
		owner.fragmentManager = owner.getFragmentManager();
		MyCarFragment myCarFragment=(MyCarFragment) owner.fragmentManager.findFragmentByTag("myCar");
		TextView types = (TextView) myCarFragment.getView().findViewById(R.id.tv_types);
		types.setText(modelName);
		// The inclusive pop also removes the "CarTypeChoice" entry itself.
		owner.fragmentManager.popBackStack("CarTypeChoice", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
