/*
 * A padded text cell showing one date as a short weekday and day of month. Its selected state and
 * background colour are switched together.
 */
package com.valreren.app.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.valreren.app.R;
import com.valreren.app.helper.DateHelper;
import com.valreren.app.utils.Tools;

import java.util.Date;

/**
 * One day of the day strip; the active one is highlighted.
 */
public class DaySelectView extends TextView {

	public DaySelectView(Context context) {
		super(context);
		int padding = Tools.dpToPx(context, 12);
		setPadding(padding, padding, padding, padding);
		// Starts inactive, so the background is set from construction on.
		setActive(false);
	}

	public void setDate(Date date) {
		// "EEE dd" in the device locale, first letter upper-cased; in English, for example, "Mon
		// 05".
		setText(DateHelper.formatDate(getContext(), date, "EEE dd", true));
	}

	public void setActive(boolean active) {
		setSelected(active);
		setBackgroundColor(getResources().getColor(active ? R.color.filter_background_on : R.color.filter_background));
	}
}
