/*
 * Pages through the owner's bannerList, using each banner View itself as the page object:
 * instantiateItem adds it to the pager and destroyItem removes it, which is why isViewFromObject
 * is an identity test. Saved state is empty and restoring does nothing.
 */
package com.eldeno.fragment;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ImagePagerAdapter extends PagerAdapter {  
	final CarWashDetailFragment owner;
    
    ImagePagerAdapter(CarWashDetailFragment fragment) {
		super();
		owner = fragment;
	}
    public int getCount() {
        // Reads the owner's list on each call, so the pager has to be notified whenever bannerList
        // changes size.
        return owner.bannerList.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) owner.bannerList.get(position));
        return owner.bannerList.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View) object);
    }

    public void startUpdate(View container) {
    }

    public void finishUpdate(View container) {
    }
    @Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}
	@Override
	public Parcelable saveState() {
		return null;
	}
}
