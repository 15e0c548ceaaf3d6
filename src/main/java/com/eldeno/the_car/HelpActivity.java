/*
 * Shows a three-page swipeable help screen whose last page carries a start control that leaves for
 * the main screen. onCreate fills the pages list before it gives the adapter to the ViewPager.
 * HelpPagerAdapter serves views straight from that list, and HelpStartClickListener calls
 * goToMain.
 */
package com.eldeno.the_car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class HelpActivity  extends Activity {

	ViewPager viewPager;

	ArrayList<View> pages = new ArrayList<View>();

	PagerAdapter adapter = new HelpPagerAdapter(this);

	protected void goToMain() {
		// When the MainActivity extra is true, finishing alone returns to the caller; otherwise
		// MainActivity is started first.
		boolean fromMain = getIntent().getBooleanExtra("MainActivity", false);
		if (!fromMain) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		View page = LayoutInflater.from(this).inflate(R.layout.help_2, null);
		pages.add(page);
		page = LayoutInflater.from(this).inflate(R.layout.help_3, null);
		pages.add(page);
		page = LayoutInflater.from(this).inflate(R.layout.help_4, null);
		LinearLayout startButton = (LinearLayout) page.findViewById(R.id.btn_start);
		startButton.setOnClickListener(new HelpStartClickListener(this));
		pages.add(page);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
	}

}
