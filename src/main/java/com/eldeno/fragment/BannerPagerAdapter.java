package com.eldeno.fragment;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPagerAdapter extends android.support.v4.view.ae {
    final IndexFragment fragment;

    BannerPagerAdapter(final IndexFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public Parcelable a() {
        return null;
    }

    @Override
    public Object a(final View view, final int position) {
        ((ViewPager) view).addView((View) fragment.imageViews.get(position));
        return fragment.imageViews.get(position);
    }

    @Override
    public void a(final Parcelable parcelable, final ClassLoader classLoader) {
    }

    @Override
    public void a(final View view) {
    }

    @Override
    public void a(final View view, final int position, final Object content) {
        ((ViewPager) view).removeView((View) content);
    }

    @Override
    public boolean a(final View view, final Object content) {
        return (view == content);
    }

    @Override
    public int b() {
        return (fragment.imageResIds.length);
    }

    @Override
    public void b(final View view) {
    }
}
