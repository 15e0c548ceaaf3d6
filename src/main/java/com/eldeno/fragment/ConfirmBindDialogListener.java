/*
 * Confirm action of the store-binding dialog. It reads the selected store id and the entered
 * amount from RechargeVipFragment and replaces the recharge_vip_fra container with a
 * FinancialFragment that carries them as bc_id and price_area.
 */
package com.eldeno.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.eldeno.the_car.R;

class ConfirmBindDialogListener implements
		DialogInterface.OnClickListener {
	final RechargeVipFragment fragment;

	ConfirmBindDialogListener(RechargeVipFragment rechargeVipFragment) {
		fragment = rechargeVipFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		String bcId = fragment.storeIdText.getText().toString();
		String price_area = fragment.amountInput.getText().toString();
		// The transaction is kept in the fragment's fields and pushed under Recharge_VipFragment,
		// so back returns to the recharge screen.
		fragment.fragmentManager = fragment.getFragmentManager();
		fragment.fragmentTransaction = fragment.fragmentManager.beginTransaction();
		FinancialFragment financialFragment = new FinancialFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Return", "Recharge_VipFragment");
		bundle.putString("car_pur", "Recharge_VipFragment");
		bundle.putString("type", "在线充值");
		bundle.putString("decide", "2");
		bundle.putString("price_area", price_area);
		bundle.putString("bc_id", bcId);
		// The arguments match the bound path in RechargeVipHandler, except that BD is a literal
		// here rather than bindButtonText.
		bundle.putString("BD", "绑定");
		financialFragment.setArguments(bundle);
		fragment.fragmentTransaction.replace(R.id.recharge_vip_fra,
				financialFragment);
		fragment.fragmentTransaction.addToBackStack("Recharge_VipFragment");
		fragment.fragmentTransaction.commit();
	}
}
