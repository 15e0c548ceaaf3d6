/*
 * Keeps the fragment's first rating bar in sync. Each change sets rating1Value and writes a word
 * into ratingTextA, from "很不满意" for 1 star up to "很满意" for 5.
 */
package com.eldeno.fragment;

import android.widget.RatingBar;

class OverallRatingListener implements RatingBar.OnRatingBarChangeListener{

	final CarWashReviewFragment fragment;
	
	OverallRatingListener(CarWashReviewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {

		fragment.rating1Value = rating;

		// Only exact whole values map to a word; 0, or a fraction like 1.5, clears ratingTextA.
		if (fragment.rating1Value == 1) {


			fragment.ratingTextA.setText("很不满意");
		} else if (fragment.rating1Value == 2) {


			fragment.ratingTextA.setText("不满意");
		} else if (fragment.rating1Value == 3) {

			fragment.ratingTextA.setText("一般");
		} else if (fragment.rating1Value== 4) {


			fragment.ratingTextA.setText("满意");
		} else if (fragment.rating1Value == 5) {


			fragment.ratingTextA.setText("很满意");
		} else {
			// 重置置空
			fragment.ratingTextA.setText("");
		}
	}

}
