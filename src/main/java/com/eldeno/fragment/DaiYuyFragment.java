/*
 * Screen with a close button and a button that leads to DaiYuyYzFragment. Close pops the back
 * stack up to and including the entry named by the "Return" argument, then shows the tab bar. The
 * other button replaces the dai_yuy_frag container with DaiYuyYzFragment and passes "dai_yuy_frag"
 * as its Return tag. It also pushes a back-stack entry with that same name, so the next screen's
 * close button pops back to this one.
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
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

public class DaiYuyFragment extends Fragment implements View.OnClickListener {

	ImageView quanButton;
	Button msgButton;

	RadioGroup carGroup;

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	/**
	 * Read from the "Return" argument in onCreateView and null without arguments. popBackStack
	 * with a null name pops only the top entry.
	 */
	String returnTag;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.dai_yuy_quan:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack(returnTag,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.showTabWidget();
			break;
		case R.id.dai_yuy_msdg:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			final DaiYuyYzFragment yuyyz_Fragment = new DaiYuyYzFragment();
			final Bundle yyarguments = new Bundle();
			// Matches the back-stack name pushed below, so DaiYuyYzFragment's close removes itself
			// and returns here.
			yyarguments.putString("Return", "dai_yuy_frag");
			yuyyz_Fragment.setArguments(yyarguments);
			fragmentTransaction.replace(R.id.dai_yuy_frag, yuyyz_Fragment,
					"Dai_yuy_yz_frag");
			fragmentTransaction.addToBackStack("dai_yuy_frag");
			fragmentTransaction.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.dai_yuy, container,
				false);

		quanButton = (ImageView) layout.findViewById(R.id.dai_yuy_quan);
		msgButton = (Button) layout.findViewById(R.id.dai_yuy_msdg);
		carGroup = (RadioGroup) layout.findViewById(R.id.dai_yu_chezhuono);

		msgButton.setOnClickListener(this);
		quanButton.setOnClickListener(this);

		final Bundle arguments = getArguments();
		if (arguments != null)
			returnTag = arguments.getString("Return");

		return layout;
	}

}
