/*
 * Holds a TextView alongside the CarTypeChoiceFragment passed to its constructor.
 */
package com.eldeno.fragment;

import android.widget.TextView;

class ViewHolder3 {

	final CarTypeChoiceFragment owner;

	ViewHolder3(CarTypeChoiceFragment fragment) {
		super();
		owner = fragment;
	}
	TextView textView;
}
