/*
 * Plate-number form with a province row that opens ProvinceFragment, an EditText for the rest of
 * the plate, a radio group that sets plateType through PlateTypeChangeListener, and a verify
 * button. Verify accepts the input only when the typed part is exactly 6 characters. It then
 * replaces the dai_yuy_yz_frag container with CarWashFragment, passing the full plate, the plate
 * type and fixed "Return" and "Dia_PD" values. The close button pops up to and including the entry
 * named by the "Return" argument.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.the_car.R;

public class DaiYuyYzFragment extends Fragment implements View.OnClickListener {
	ImageView backButton;
	Button verifyButton;

	LinearLayout msgLayout;
	TextView provinceView;
	EditText plateNumberEdit;

	RadioGroup carGroup;
	RadioButton radio5;
	RadioButton radio7;

	/**
	 * Sent as "daiyu"; it stays "5" until the radio group reports another choice.
	 */
	String plateType = "5";

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	String returnTag;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.dai_yuy_yz_quan:
			fragmentManager = getFragmentManager();
			// When opened from DaiYuyFragment the tag is "dai_yuy_frag", so this pop removes this
			// screen and returns to that one.
			fragmentManager.popBackStack(returnTag,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.dai_yuyz_msheng:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			final ProvinceFragment provinceFragment = new ProvinceFragment();
			final Bundle provinceArguments = new Bundle();
			// ProvinceFragment receives "dai_yuy_yz_frag" under "ptiao", the same name as the
			// back-stack entry pushed below.
			provinceArguments.putString("ptiao", "dai_yuy_yz_frag");
			provinceFragment.setArguments(provinceArguments);
			fragmentTransaction.replace(R.id.dai_yuy_yz_frag, provinceFragment);
			fragmentTransaction.addToBackStack("dai_yuy_yz_frag");
			fragmentTransaction.commit();
			break;
		case R.id.dai_yuy_yzli:
			final String province = provinceView.getText().toString();
			// The province text is prefixed to the typed number. With a one-character province and
			// six typed characters, friend_number holds seven.
			final String plateNumber = province
					+ plateNumberEdit.getText().toString();

			// Only the typed part is measured, so the province text does not count toward the 6,
			// and any six characters pass.
			if (plateNumberEdit.getText().toString().length() == 6) {

				fragmentManager = getFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				final CarWashFragment carwashFragment = new CarWashFragment();
				final Bundle washCarArguments = new Bundle();
				washCarArguments.putString("Return", "index_");
				washCarArguments.putString("friend_number", plateNumber);
				washCarArguments.putString("daiyu", plateType);
				washCarArguments.putString("Dia_PD", "2");
				carwashFragment.setArguments(washCarArguments);
				fragmentTransaction.replace(R.id.dai_yuy_yz_frag, carwashFragment);
				fragmentTransaction.addToBackStack("");
				fragmentTransaction.commit();
			} else {
				Toast.makeText(getActivity(), "请输入正确的车牌号",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.dai_yuy_yz, container,
				false);

		backButton = (ImageView) layout.findViewById(R.id.dai_yuy_yz_quan);

		radio5 = (RadioButton) layout.findViewById(R.id.dai_yu_chezhuo5);
		radio7 = (RadioButton) layout.findViewById(R.id.dai_yu_chezhuo7);
		carGroup = (RadioGroup) layout.findViewById(R.id.dai_yu_chezhuono);

		msgLayout = (LinearLayout) layout.findViewById(R.id.dai_yuyz_msheng);

		verifyButton = (Button) layout.findViewById(R.id.dai_yuy_yzli);

		provinceView = (TextView) layout.findViewById(R.id.yz_msheng_a);
		plateNumberEdit = (EditText) layout.findViewById(R.id.yuy_edit);

		msgLayout.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		carGroup.setOnCheckedChangeListener(new PlateTypeChangeListener(this));

		final Bundle arguments = getArguments();
		if (arguments != null)
			returnTag = arguments.getString("Return");
		return layout;
	}

}
