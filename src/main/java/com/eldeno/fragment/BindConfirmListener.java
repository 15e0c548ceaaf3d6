/*
 * Handles the confirm button of PackageFragment's store-binding dialog. It reads the chosen
 * package's fields from that fragment, puts them into a Bundle, and swaps a FinancialFragment into
 * the container picked by returnTarget. The work repeats the bound-store branch of
 * PackageFragment.onClick, so any change to the Bundle keys or containers must be made in both
 * places.
 */
package com.eldeno.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.eldeno.the_car.R;

class BindConfirmListener implements DialogInterface.OnClickListener {
	final PackageFragment fragment;

	BindConfirmListener(PackageFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The store id comes from storeIdView, which ResultHandler3 fills from the first store
		// that StoreFetchThread returns; until that reply arrives the view keeps its layout text.
		fragment.logId = fragment.storeIdView.getText().toString();
		fragment.fragmentManager = fragment.getFragmentManager();
		fragment.fragmentTransaction = fragment.fragmentManager.beginTransaction();
		FinancialFragment financialFragment = new FinancialFragment();

		Bundle bundle = new Bundle();
		bundle.putString("Return", fragment.returnTarget);
		bundle.putString("decide", "5");
		bundle.putString("type_id", fragment.typeId);
		bundle.putString("use_number", fragment.useNumber);
		bundle.putString("price_area", fragment.priceArea);
		bundle.putString("valid_day",fragment.validDay);
		bundle.putString("car_pur", "CityChoice");
		bundle.putString("type", "购买套餐");
		bundle.putString("log_id",fragment.logId);
		bundle.putString("BD", "绑定");

		financialFragment.setArguments(bundle);

		// When returnTarget matches none of the four names, no replace is queued, but the
		// transaction is still added to the back stack and committed.
		if (fragment.returnTarget.equals("index_")) {
			fragment.fragmentTransaction.replace(R.id.index_frag, financialFragment);
		} else if (fragment.returnTarget.equals("promotions")) {
			fragment.fragmentTransaction.replace(R.id.promotions_frame, financialFragment);
		} else if (fragment.returnTarget.equals("nearby_frame")) {
			fragment.fragmentTransaction.replace(R.id.nearby_frame, financialFragment);
		} else if (fragment.returnTarget.equals("My_Center")) {
			fragment.fragmentTransaction.replace(R.id.my_center_frame, financialFragment);

		}
		fragment.fragmentTransaction.addToBackStack("CityChoice");
		fragment.fragmentTransaction.commit();
	}
}
