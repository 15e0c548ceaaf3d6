/*
 * Handles a tap on a city row. The locating placeholder is ignored. Any other name is written into
 * a view of the screen that opened the picker, chosen by the "tiao" argument, and then the back
 * stack is popped up to and including "CityChoice". Each caller is looked up by its fragment tag,
 * so that fragment must still be in the manager with its view created. With no arguments, or with
 * an unmatched "tiao" value, the tap does nothing.
 */
package com.eldeno.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeno.model.StringPair;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityChoiceFragment host;

	CityItemClickListener(final CityChoiceFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		// Positions include the header rows, so a hot city at rows 1 to 4 passes its name just
		// like a server city does.
		final StringPair curCity = (StringPair) host.cityAdapter
				.getItem(position);
		final String cityName = curCity.getName();
		// Row 0 shows this placeholder until onLocationChanged replaces it with the located city.
		if (!cityName.equals("定位中")) {

			host.fragmentManager = host.getFragmentManager();
			host.fragmentTransaction = host.fragmentManager.beginTransaction();
			if (host.arguments != null) {
				if ("index".equals(host.arguments.getString("tiao"))) {

					// Only the index caller also shows the tab bar again.
					final IndexFragment indexFragment = (IndexFragment) host.fragmentManager
							.findFragmentByTag("mIndexFragment");
					final TextView lcnView = (TextView) indexFragment.getView()
							.findViewById(R.id.tv_loction);
					lcnView.setText(cityName);
					MainActivity.showTabWidget();
					host.fragmentManager.popBackStack("CityChoice",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				if ("mycar".equals(host.arguments.getString("tiao"))) {

					final MyCarFragment myCarFragment = (MyCarFragment) host.fragmentManager
							.findFragmentByTag("myCar");
					final TextView tv_city = (TextView) myCarFragment.getView()
							.findViewById(R.id.tv_city);
					tv_city.setText(cityName);
					host.fragmentManager.popBackStack("CityChoice",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				if ("mCarSend".equals(host.arguments.getString("tiao"))) {

					final MoveCarSendFragment moveCarSendFragment = (MoveCarSendFragment) host.fragmentManager
							.findFragmentByTag("moveCarSend");
					final EditText et_province = (EditText) moveCarSendFragment.getView()
							.findViewById(R.id.et_province);
					et_province.setText(cityName);
					host.fragmentManager.popBackStack("CityChoice",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				if ("tao_can".equals(host.arguments.getString("tiao"))) {

					final PackageFragment packageFragment = (PackageFragment) host.fragmentManager
							.findFragmentByTag("taocan");
					final TextView ptv_loction = (TextView) packageFragment.getView()
							.findViewById(R.id.ptv_loction);
					ptv_loction.setText(cityName);
					host.fragmentManager.popBackStack("CityChoice",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				if ("recharge_vip_fra".equals(host.arguments.getString("tiao"))) {

					final RechargeVipFragment rechargeVipFragment = (RechargeVipFragment) host.fragmentManager
							.findFragmentByTag("recharge_vip_c");
					final TextView ptv_loction = (TextView) rechargeVipFragment.getView()
							.findViewById(R.id.recharge_vip_c);
					ptv_loction.setText(cityName);
					host.fragmentManager.popBackStack("CityChoice",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}
}
