package com.eldeno.the_car;

import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

class HelpPagerAdapter extends ae {

	final HelpActivity activity;

	HelpPagerAdapter (HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object a (ViewGroup container, int position) {
		container.addView(activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public void a (ViewGroup container, int position, Object object) {
		container.removeView(activity.pages.get(position));
	}

	@Override
	public boolean a (View view, Object object) {
		return view == object;
	}

	@Override
	public int b () {
		return activity.pages.size();
	}

}
