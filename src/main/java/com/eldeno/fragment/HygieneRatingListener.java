/*
 * Mirrors the fourth rating bar into the fragment. Each change saves the value to rating4Value and
 * writes the matching word for 1 to 5 stars into ratingTextD.
 */
package com.eldeno.fragment;

import android.widget.RatingBar;

class HygieneRatingListener implements RatingBar.OnRatingBarChangeListener{

	final CarWashReviewFragment      fragment;
	
	HygieneRatingListener(CarWashReviewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {

		fragment.rating4Value = rating;

		// Exact float comparison, so a value such as 3.5 matches no case and clears ratingTextD.
		if (fragment.rating4Value == 1) {


			fragment.ratingTextD.setText("很不满意");
		} else if (fragment.rating4Value == 2) {


			fragment.ratingTextD.setText("不满意");
		} else if (fragment.rating4Value == 3) {

			fragment.ratingTextD.setText("一般");
		} else if (fragment.rating4Value== 4) {


			fragment.ratingTextD.setText("满意");
		} else if (fragment.rating4Value == 5) {


			fragment.ratingTextD.setText("很满意");
		} else {
			// 重置置空
			fragment.ratingTextD.setText("");
		}
	
	}

}
