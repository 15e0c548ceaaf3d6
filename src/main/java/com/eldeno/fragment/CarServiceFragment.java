/*
 * Shows the car-service entry screen with a back button and a wash button, and passes its Return
 * argument on. Back pops the back stack up to and including the entry named by Return, then shows
 * the tab bar again. Wash swaps in CarWashFragment in the container that matches where the screen
 * was opened, on a back-stack entry named car_service.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

/**
 * 车服务(免费洗车)入口
 */
public class CarServiceFragment extends LifecycleBaseFragment implements
		View.OnClickListener {

	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	String returnTarget;

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_service_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack(returnTarget, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.showTabWidget();
			break;
		case R.id.car_service_wash:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashFragment carWashFragment = new CarWashFragment();
			Bundle bundle = new Bundle();
			bundle.putString("Return", returnTarget);
			carWashFragment.setArguments(bundle);
			// Return must be set, since equals is called on it; promotions uses promotions_frame
			// and any other value uses index_frag.
			if (returnTarget.equals("promotions")) {
				transaction.replace(R.id.promotions_frame, carWashFragment);
			} else {
				transaction.replace(R.id.index_frag, carWashFragment);
			}
			transaction.addToBackStack("car_service");
			transaction.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_service, container, false);
		view.findViewById(R.id.car_service_back).setOnClickListener(this);
		view.findViewById(R.id.car_service_wash).setOnClickListener(this);
		// Arguments are required; a fragment created without them fails here.
		returnTarget = getArguments().getString("Return");
		return view;
	}

}
