/*
 * Keeps the banner dot indicators and the owner's pageCount in step with the selected pager page;
 * a position beyond dotViews is ignored, leaving both dots and pageCount unchanged.
 */
package com.eldeno.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldeno.the_car.R;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
	final CarWashDetailFragment owner;
	/**
	 * Dot currently drawn as focused; it starts at 0, so the first selection resets dot 0.
	 */
	private int currentPosition;
   
    DotPageChangeListener(CarWashDetailFragment fragment) {
		super();
		owner = fragment;
		currentPosition = 0;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if (position < owner.dotViews.size()) {
			owner.pageCount = position;
            ((View) owner.dotViews.get(currentPosition)).setBackgroundResource(R.drawable.dot_normal);
            ((View) owner.dotViews.get(owner.pageCount)).setBackgroundResource(R.drawable.dot_focused);
            currentPosition = position;
        }
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
