/*
 * Keeps the fragment's third rating in step with its bar. Each change stores the value in
 * rating3Value and shows a satisfaction word in ratingTextC, from "很不满意" at 1 up to "很满意" at 5.
 */
package com.eldeno.fragment;

import android.widget.RatingBar;

class EnvironmentRatingListener implements RatingBar.OnRatingBarChangeListener{
	final CarWashReviewFragment       fragment;
	
	EnvironmentRatingListener(CarWashReviewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		fragment.rating3Value = rating;

		// Only exact whole values match; a half star such as 2.5, or 0, empties the label.
		if (fragment.rating3Value == 1) {


			fragment.ratingTextC.setText("很不满意");
		} else if (fragment.rating3Value == 2) {


			fragment.ratingTextC.setText("不满意");
		} else if (fragment.rating3Value == 3) {

			fragment.ratingTextC.setText("一般");
		} else if (fragment.rating3Value== 4) {


			fragment.ratingTextC.setText("满意");
		} else if (fragment.rating3Value == 5) {


			fragment.ratingTextC.setText("很满意");
		} else {
			// 重置置空
			fragment.ratingTextC.setText("");
		}
	}

}
