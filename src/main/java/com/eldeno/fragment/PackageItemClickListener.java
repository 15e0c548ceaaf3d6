/*
 * When a row of the purchase list is tapped, opens a PackageFragment for the item at the same
 * index in purchaseItems. The item's fields go into a Bundle together with fixed values and the
 * text shown in carTypeText. The new fragment replaces the content of the container named by
 * returnTarget. The transaction is put on the back stack as "car_pur", so Back returns here.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldeno.the_car.R;

class PackageItemClickListener implements AdapterView.OnItemClickListener {

	final CarWashPurchaseFragment fragment;

	PackageItemClickListener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.fragmentManager = fragment.getFragmentManager();
		fragment.fragmentTransaction = fragment.fragmentManager.beginTransaction();
		PackageFragment packageFragment = new PackageFragment();
		Bundle bundle = new Bundle();
		// position indexes purchaseItems directly, so the list rows must match that list's order.
		// The name joins getLinkUrl and getLanguage with no separator, e.g. "A" and "B" give "AB".
		String name = fragment.purchaseItems.get(position).getLinkUrl()
				+ fragment.purchaseItems.get(position).getLanguage();
		// returnTarget is passed on so the next screen receives the same container key; it must be
		// non-null for the equals checks below.
		bundle.putString("Return", fragment.returnTarget);
		bundle.putString("name", name);
		bundle.putString("use_number", fragment.purchaseItems.get(position)
				.getPhone());
		bundle.putString("type_id", fragment.purchaseItems.get(position)
				.getBannerUrl());
		bundle.putString("price_area", fragment.purchaseItems.get(position)
				.getEmail());
		bundle.putString("old_price", fragment.purchaseItems.get(position)
				.getNote());
		bundle.putString("valid_day", fragment.purchaseItems.get(position)
				.getWebsite());
		bundle.putString("car_type", fragment.purchaseItems.get(position)
				.getCountry());
		bundle.putString("crty1", "星途总行");
		bundle.putString("store_id", "0");
		bundle.putString("ct", fragment.carTypeText.getText().toString());
		bundle.putString("PDTC", fragment.carTypeText.getText().toString());
		packageFragment.setArguments(bundle);
		// If returnTarget matches none of the four keys, no replace is added, but the transaction
		// is still put on the back stack and committed.
		if (fragment.returnTarget.equals("index_")) {
			fragment.fragmentTransaction.replace(R.id.index_frag,
					packageFragment, "taocan");
		} else if (fragment.returnTarget.equals("promotions")) {
			fragment.fragmentTransaction.replace(R.id.promotions_frame,
					packageFragment, "taocan");
		} else if (fragment.returnTarget.equals("nearby_frame")) {
			fragment.fragmentTransaction.replace(R.id.nearby_frame,
					packageFragment, "taocan");
		} else if (fragment.returnTarget.equals("My_Center")) {
			fragment.fragmentTransaction.replace(R.id.my_center_frame,
					packageFragment, "taocan");
		}
		fragment.fragmentTransaction.addToBackStack("car_pur");
		fragment.fragmentTransaction.commit();
	}
}
