package com.eldeno.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.eldeno.the_car.R;

class BindConfirmListener implements DialogInterface.OnClickListener {
	final PackageFragment fragment;

	BindConfirmListener(PackageFragment mainFragment) {
		this.fragment = mainFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.logId = fragment.storeIdView.getText().toString();
		fragment.fragmentManager = fragment.getFragmentManager();
		fragment.fragmentTransaction = fragment.fragmentManager.beginTransaction();
		FinancialFragment fragment5 = new FinancialFragment();

		Bundle bundle3 = new Bundle();
		bundle3.putString("Return", fragment.returnTarget);
		bundle3.putString("decide", "5");
		bundle3.putString("type_id", fragment.typeId);
		bundle3.putString("use_number", fragment.useNumber);
		bundle3.putString("price_area", fragment.priceArea);
		bundle3.putString("valid_day",fragment.validDay);
		bundle3.putString("car_pur", "CityChoice");
		bundle3.putString("type", "购买套餐");
		bundle3.putString("log_id",fragment.logId);
		bundle3.putString("BD", "绑定");

		fragment5.setArguments(bundle3);

		if (fragment.returnTarget.equals("index_")) {
			fragment.fragmentTransaction.replace(R.id.index_frag, fragment5);
		} else if (fragment.returnTarget.equals("promotions")) {
			fragment.fragmentTransaction.replace(R.id.promotions_frame, fragment5);
		} else if (fragment.returnTarget.equals("nearby_frame")) {
			fragment.fragmentTransaction.replace(R.id.nearby_frame, fragment5);
		} else if (fragment.returnTarget.equals("My_Center")) {
			fragment.fragmentTransaction.replace(R.id.my_center_frame, fragment5);

		}
		fragment.fragmentTransaction.addToBackStack("CityChoice");
		fragment.fragmentTransaction.commit();
	}
}
