/*
 * Handles a tap on a store row for one of two fragments; the constructor used decides which field
 * is non-null and so which branch runs. For CarWashFragment it copies the tapped record's prices
 * into that fragment's static fields, packs location, name, address, prices and the fragment's
 * flags into a Bundle, and shows a CarWashDetailFragment in the container chosen by returnTarget.
 * For CarBindingFragment it writes the store name and id into the TextViews of a fragment found by
 * tag, then pops back past CityChoice.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

class StoreItemClickListener implements OnItemClickListener {

	final CarBindingFragment owner;
	final CarWashFragment fragment;

	StoreItemClickListener(CarBindingFragment fragment) {
		super();
		owner = fragment;
		this.fragment = null;
	}

	StoreItemClickListener(CarWashFragment fragment) {
		owner = null;
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment != null) {
			Adapter adapter = parent.getAdapter();
			// getItem takes the raw position while storeList takes one less: tapping the first
			// store gives position 1 and storeList index 0.
			DataRecord item = (DataRecord)adapter.getItem(position);
			String storeId = item.getCode();
			// Static fields, so the values are shared by every CarWashFragment instance until the
			// next tap.
			CarWashFragment.servicePrice = item.getFirstName();
			CarWashFragment.servicePriceZ = item.getLastName();
			String carType = item.getCountry();
			this.fragment.fragmentManager = this.fragment.getFragmentManager();
			FragmentTransaction transaction = this.fragment.fragmentManager.beginTransaction();
			this.fragment.fragmentTransaction = transaction;
			CarWashDetailFragment detailFragment = new CarWashDetailFragment();
			// The list has a header row, so list positions are one ahead of the store list.
			Bundle bundle = new Bundle();
			bundle.putString("LongLat", ((DataRecord)this.fragment.storeList.get(position - 1)).getMiddleName());
			bundle.putString("name", ((DataRecord)this.fragment.storeList.get(position - 1)).getTypeCode());
			bundle.putString("address", ((DataRecord)this.fragment.storeList.get(position - 1)).getRank());
			bundle.putString("Return", this.fragment.returnTarget);
			bundle.putString("position", storeId);
			bundle.putString("price", CarWashFragment.servicePriceZ);
			bundle.putString("price1", CarWashFragment.servicePrice);
			bundle.putString("st_id", this.fragment.storeType);
			bundle.putString("car_type", carType);
			bundle.putString("decide", this.fragment.decision);
			bundle.putString("Dia_PD", this.fragment.diaPd);
			bundle.putString("friend_number", this.fragment.friendNumber);
			bundle.putString("daiyu", this.fragment.daiyuFlag);
			detailFragment.setArguments(bundle);
			// returnTarget must be non-null since equals is called on it; srtx_frag uses the same
			// container as index_, and a value matching none of these replaces nothing but still
			// commits.
			if(this.fragment.returnTarget.equals("index_")) {
				this.fragment.fragmentTransaction.replace(R.id.index_frag, detailFragment);
			} else if(this.fragment.returnTarget.equals("promotions")) {
				this.fragment.fragmentTransaction.replace(R.id.promotions_frame, detailFragment);
			} else if(this.fragment.returnTarget.equals("nearby_frame")) {
				this.fragment.fragmentTransaction.replace(R.id.nearby_frame, detailFragment);
			} else if(this.fragment.returnTarget.equals("My_Center")) {
				this.fragment.fragmentTransaction.replace(R.id.my_center_frame, detailFragment);
			} else if(this.fragment.returnTarget.equals("srtx_frag")) {
				this.fragment.fragmentTransaction.replace(R.id.index_frag, detailFragment);
			}

			// Recorded as car_wash_ so back returns to the store list.
			this.fragment.fragmentTransaction.addToBackStack("car_wash_");
			this.fragment.fragmentTransaction.commit();
			return;
		}
		Adapter adapter=parent.getAdapter();
		DataRecord item=(DataRecord) adapter.getItem(position);
		String storeName=item.getTypeCode();
		String storeId=item.getCode();
		owner.fragmentManager=owner.getFragmentManager();
		// arguments must be non-null; tiao equal to tao_can selects the taocan fragment, any other
		// value recharge_vip_c, and that fragment must exist with its view created.
		Fragment rechargeFragment=owner.fragmentManager.findFragmentByTag("tao_can".equals(owner.arguments.getString("tiao")) ? "taocan" : "recharge_vip_c");
		TextView storeNameView=(TextView) rechargeFragment.getView().findViewById(R.id.canp_hz);
		storeNameView.setText(storeName);
		TextView storeIdView=(TextView) rechargeFragment.getView().findViewById(R.id.store_id);
		storeIdView.setText(storeId);
		// The same pop as CarBindingFragment's back button, so the list closes once the choice is
		// written.
		owner.fragmentManager.popBackStack("CityChoice",
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
	}
}
