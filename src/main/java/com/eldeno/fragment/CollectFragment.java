/*
 * Screen whose only action is a back button. Tapping it shows the tab bar again and pops the back
 * stack up to and including the "My_Center" entry.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

public class CollectFragment extends LifecycleBaseFragment implements
		View.OnClickListener {
	ImageView backButton;

	FragmentManager fragmentManager;

	@Override
	public boolean onBackPressed() {
		// Restores the tab bar and returns false, doing no other back handling of its own.
		MainActivity.showTabWidget();
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.cc_back:
			MainActivity.showTabWidget();
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("My_Center",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View layout = inflater.inflate(
				R.layout.collect_commercialtenant, container, false);

		backButton = (ImageView) layout.findViewById(R.id.cc_back);
		backButton.setOnClickListener(this);

		return layout;
	}

}
