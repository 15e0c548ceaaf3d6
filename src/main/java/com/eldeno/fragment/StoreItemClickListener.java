package com.eldeno.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

class StoreItemClickListener implements OnItemClickListener {

	final CarBindingFragment owner;

	StoreItemClickListener(CarBindingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter=parent.getAdapter();
		DataRecord dRecord=(DataRecord) adapter.getItem(position);
		String storeName=dRecord.getTypeCode();
		String storeId=dRecord.getCode();
		owner.fragmentManager=owner.getFragmentManager();
		RechargeVipFragment rechargeFragment=(RechargeVipFragment) owner.fragmentManager.findFragmentByTag("recharge_vip_c");
		TextView textView=(TextView) rechargeFragment.getView().findViewById(R.id.canp_hz);
		textView.setText(storeName);
		TextView textView2=(TextView) rechargeFragment.getView().findViewById(R.id.store_id);
		textView2.setText(storeId);
		owner.fragmentManager.popBackStack("CityChoice",
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
	}
}
