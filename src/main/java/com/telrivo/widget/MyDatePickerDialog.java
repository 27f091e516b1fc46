package com.telrivo.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog in the given theme, starting on the given date (month from 0).
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear counts from 0, as Calendar.MONTH does.
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}
}
