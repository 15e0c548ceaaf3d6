/*
 * Handles a tap on a province row: it records the abbreviation and full name at that position,
 * then either writes the abbreviation back into the calling screen or opens verification. When the
 * fragment has arguments, "ptiao" names the caller, whose view is found by fragment tag and whose
 * province TextView receives the abbreviation before the province screen is popped. Without
 * arguments, a VerificationFragment is pushed carrying both values.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldeno.the_car.R;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener 
{

	final ProvinceFragment fragment;
	
	ProvinceItemClickListener(ProvinceFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		// position indexes both arrays, so the adapter must show provinceNames in array order;
		// tapping row 1 gives "沪" and "上海市".
		fragment.selectedProvince=fragment.provinceInitials[position];
		fragment.selectedProvinceName=ProvinceFragment.provinceNames[position];
		// 构建一个新的FragmentTransaction实例，并通过它的replace方法添加一个fragment
		fragment.fragmentManager = fragment.getFragmentManager();
		fragment.transaction = fragment.fragmentManager.beginTransaction();

		// When arguments exist they must contain "ptiao", since toString is called on it directly.
		Bundle bundle = fragment.getArguments();
		if (bundle != null) 
		{
			// Each matching caller is popped up to and including the entry named "Province", so
			// that caller must have pushed this screen under that name.
			if (bundle.get("ptiao").toString().equals("mycar")) 
			{
				//得到myCarFragment这个fragment的View对象，这样就可以对简单的组件进行操作了
				TextView textView = (TextView) ((MyCarFragment)fragment.fragmentManager.findFragmentByTag("myCar")).getView().findViewById(R.id.tv_msheng);
				textView.setText(fragment.selectedProvince);
				fragment.fragmentManager.popBackStack("Province", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			
			if (bundle.get("ptiao").toString().equals("pCarSend")) 
			{
				TextView textView = (TextView) ((MoveCarSendFragment) fragment.fragmentManager.findFragmentByTag("moveCarSend")).getView().findViewById(R.id.tv_shengx);
				textView.setText(fragment.selectedProvince);
				fragment.fragmentManager.popBackStack("Province", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			// Looks up tag "Dai_yuy_yz_frag" and pops by back-stack name "dai_yuy_yz_frag"
			// inclusively, instead of "Province".
			if (bundle.get("ptiao").toString().equals("dai_yuy_yz_frag")) 
			{
				TextView textView = (TextView) ((DaiYuyYzFragment) fragment.fragmentManager.findFragmentByTag("Dai_yuy_yz_frag")).getView().findViewById(R.id.yz_msheng_a);
				textView.setText(fragment.selectedProvince);
				fragment.fragmentManager.popBackStack("dai_yuy_yz_frag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
		else
		{
			// Only this path commits the transaction begun above.
			VerificationFragment verificationFragment = new VerificationFragment();
			Bundle bundlea = new Bundle();
			/**
			 *发送所点击省份的名称和简称
			 */
			bundlea.putString("City", fragment.selectedProvinceName);
			bundlea.putString("License_plate", fragment.selectedProvince);
			verificationFragment.setArguments(bundlea);
			// Recorded as "verifcation" so the back key returns to the province list.
			fragment.transaction.replace(R.id.province_frame, verificationFragment);
			fragment.transaction.addToBackStack("verifcation");// 把该事务添加到fragment事务栈
			fragment.transaction.commit();
		}
	}
	
	

}
