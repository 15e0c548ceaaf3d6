/*
 * Serves the IndexFragment's pre-built banner image views to a ViewPager. Each page is the view at
 * that position, added to the pager when created and removed when destroyed. The page count comes
 * from imageResIds while the views come from imageViews, so both need the same length. No pager
 * state is saved or restored.
 */
package com.eldeno.fragment;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {
    final IndexFragment fragment;

    BannerPagerAdapter(final IndexFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(final View view, final int position) {
        ((ViewPager) view).addView((View) fragment.imageViews.get(position));
        // The view itself is the page key, which isViewFromObject relies on when it compares by
        // identity.
        return fragment.imageViews.get(position);
    }

    @Override
    public void restoreState(final Parcelable parcelable, final ClassLoader classLoader) {
    }

    @Override
    public void startUpdate(final View view) {
    }

    @Override
    public void destroyItem(final View view, final int position, final Object content) {
        ((ViewPager) view).removeView((View) content);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object content) {
        return (view == content);
    }

    @Override
    public int getCount() {
        // Uses the resource id array's length, not imageViews, to size the pager.
        return (fragment.imageResIds.length);
    }

    @Override
    public void finishUpdate(final View view) {
    }
}
