/*
 * Menu screen for the payment password, opened from RechargeBaoFragment. The back image pops the
 * "recharge_bao" entry and everything above it, which removes this screen. The two rows replace
 * the recharge_ma_frag container with RechargeVerifyFragment or RechargePasswordModifyFragment.
 * Each transaction is recorded under "recharge_ma", the name that RechargePasswordModifyFragment's
 * back button pops.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldeno.the_car.R;

public class RechargePasswordFragment extends LifecycleBaseFragment implements OnClickListener {
	ImageView backImage;
	LinearLayout modifyLayout, passwordResetLayout;

	FragmentManager fragmentManager;
	FragmentTransaction transaction;

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recharge_ma_back:
			this.fragmentManager = getFragmentManager();
			// Inclusive, so the entry this screen was added under is popped as well.
			this.fragmentManager.popBackStack("recharge_bao", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.recharge_ma_zhmma:
			this.fragmentManager = getFragmentManager();
			this.transaction = this.fragmentManager.beginTransaction();
			this.transaction.replace(R.id.recharge_ma_frag, new RechargeVerifyFragment());
			this.transaction.addToBackStack("recharge_ma");
			this.transaction.commit();
			break;
		case R.id.recharge_xg:
			this.fragmentManager = getFragmentManager();
			this.transaction = this.fragmentManager.beginTransaction();
			// Same container and back-stack name as the reset row, so both sub-screens unwind the
			// same way.
			this.transaction.replace(R.id.recharge_ma_frag, new RechargePasswordModifyFragment());
			this.transaction.addToBackStack("recharge_ma");
			this.transaction.commit();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.recharge_ma, container, false);
		backImage = (ImageView) view.findViewById(R.id.recharge_ma_back);
		modifyLayout = (LinearLayout) view.findViewById(R.id.recharge_xg);
		passwordResetLayout = (LinearLayout) view.findViewById(R.id.recharge_ma_zhmma);
		passwordResetLayout.setOnClickListener(this);
		modifyLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		return view;
	}

}
