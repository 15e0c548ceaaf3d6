/*
 * Tracks the fifth rating bar. Each change stores the rating in rating5Value and labels
 * ratingTextE with the word for 1 to 5 stars.
 */
package com.eldeno.fragment;

import android.widget.RatingBar;

class PriceRatingListener implements RatingBar.OnRatingBarChangeListener{

	final CarWashReviewFragment       fragment;
	PriceRatingListener(CarWashReviewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {

		fragment.rating5Value = rating;

		// Because the comparison is exact, any non-integer rating, or 0, falls through to the
		// final case and empties the label.
		if (fragment.rating5Value == 1) {


			fragment.ratingTextE.setText("很不满意");
		} else if (fragment.rating5Value == 2) {


			fragment.ratingTextE.setText("不满意");
		} else if (fragment.rating5Value == 3) {

			fragment.ratingTextE.setText("一般");
		} else if (fragment.rating5Value== 4) {


			fragment.ratingTextE.setText("满意");
		} else if (fragment.rating5Value == 5) {


			fragment.ratingTextE.setText("很满意");
		} else {
			// 重置置空
			fragment.ratingTextE.setText("");
		}
		}

}
