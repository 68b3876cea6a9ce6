/*
 * Copies the date chosen in a picker dialog into dthsale's year, month and day fields; month
 * arrives zero-based.
 */
package com.zenvilia.myrecharge;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DthSaleDateListener implements DatePickerDialog.OnDateSetListener {
	final dthsale activity;
	DthSaleDateListener (dthsale activity) {
		this.activity = activity;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.year = year;
		activity.month = month;
		activity.day = day;
		
	}
}
