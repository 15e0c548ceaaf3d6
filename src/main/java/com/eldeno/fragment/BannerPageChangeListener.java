/*
 * Keeps the banner's title text, dot indicators and the fragment's shared refreshCount in step
 * with the page that becomes selected.
 */
package com.eldeno.fragment;

import android.view.View;

import com.eldeno.the_car.R;

class BannerPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final IndexFragment fragment;
    /**
     * Index of the dot currently drawn as focused; it starts at 0, matching the first page.
     */
    private int currentPosition;

    BannerPageChangeListener(final IndexFragment fragment) {
        this.fragment = fragment;
        this.currentPosition = 0;
    }

    @Override
    public void onPageSelected(final int position) {
        // Writing refreshCount here makes BannerAutoScroll continue counting from the page the
        // user picked.
        fragment.refreshCount = position;
        // titles and dotViews are indexed by page position, so each needs an entry for every
        // banner page.
        fragment.titleText.setText(fragment.titles[position]);
        ((View) fragment.dotViews.get(this.currentPosition)).setBackgroundResource(R.drawable.dot_normal);
        ((View) fragment.dotViews.get(position)).setBackgroundResource(R.drawable.dot_focused);
        // The old dot is reset before the new one is focused; remembering the position lets the
        // next selection clear it.
        this.currentPosition = position;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(final int position) {
    }
}
