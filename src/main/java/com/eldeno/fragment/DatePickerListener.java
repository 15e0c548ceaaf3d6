/*
 * Receives the date picked in the fragment's dialog, stores year, month and day on the fragment,
 * and writes a zero-padded year-month-day string into its date text view.
 */
package com.eldeno.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	final MyCarFragment fragment;

	DatePickerListener(MyCarFragment myCarFragment) {
		fragment = myCarFragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.year = year;
		String monthText;
		// monthOfYear 从 0 开始，个位数月份补零
		if (monthOfYear < 9) {
			fragment.month = monthOfYear + 1;
			monthText = "0"+fragment.month;
		} else {
			fragment.month = monthOfYear+1;
			monthText = String.valueOf(fragment.month);
		}
		String dayText;
		// Days 1 to 9 get a leading zero, so 7 becomes "07".
		if (dayOfMonth <= 9) {
			fragment.day = dayOfMonth;
			dayText = "0"+fragment.day;
		} else {
			fragment.day = dayOfMonth;
			dayText = String.valueOf(fragment.day);
		}
		fragment.day = dayOfMonth;
		StringBuilder timeStrBuilder = new StringBuilder();
		timeStrBuilder.append(String.valueOf(fragment.year));
		timeStrBuilder.append("-");
		timeStrBuilder.append(monthText);
		timeStrBuilder.append("-");
		timeStrBuilder.append(dayText);
		fragment.dateText.setText(timeStrBuilder.toString());
	}

}
