/*
 * Feeds a HelpActivity's pages to a ViewPager by position, reading the pages list on each call so
 * the count follows it.
 */
package com.eldeno.the_car;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class HelpPagerAdapter extends PagerAdapter {

	final HelpActivity activity;

	HelpPagerAdapter (HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object instantiateItem (ViewGroup container, int position) {
		container.addView(activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public void destroyItem (ViewGroup container, int position, Object object) {
		container.removeView(activity.pages.get(position));
	}

	@Override
	public boolean isViewFromObject (View view, Object object) {
		// Each page view is its own key, because instantiateItem returns it, so identity decides
		// the match.
		return view == object;
	}

	@Override
	public int getCount () {
		return activity.pages.size();
	}

}
