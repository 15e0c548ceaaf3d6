/*
 * Tracks the second rating bar. Each change copies the rating into rating2Value and puts the
 * matching satisfaction word for 1 to 5 stars in ratingTextB.
 */
package com.eldeno.fragment;

import android.widget.RatingBar;

class ServiceRatingListener implements RatingBar.OnRatingBarChangeListener{

	final CarWashReviewFragment       fragment;
	
	ServiceRatingListener(CarWashReviewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		fragment.rating2Value = rating;

		// A rating of 0 or a half step such as 4.5 matches none of these cases, so ratingTextB is
		// cleared.
		if (fragment.rating2Value == 1) {


			fragment.ratingTextB.setText("很不满意");
		} else if (fragment.rating2Value == 2) {


			fragment.ratingTextB.setText("不满意");
		} else if (fragment.rating2Value == 3) {

			fragment.ratingTextB.setText("一般");
		} else if (fragment.rating2Value== 4) {


			fragment.ratingTextB.setText("满意");
		} else if (fragment.rating2Value == 5) {


			fragment.ratingTextB.setText("很满意");
		} else {
			// 重置置空
			fragment.ratingTextB.setText("");
		}

	}

}
