package com.valreren.app.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

	/**
	 * The date in the pattern, in the device's language; capitalize upper-cases its first letter.
	 */
	public static String formatDate(Context context, Date date, String pattern, boolean capitalize) {
		String text = new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale).format(date);
		return capitalize && text.length() > 0 ? text.substring(0, 1).toUpperCase() + text.substring(1) : text;
	}
}
