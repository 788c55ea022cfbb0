/*
 * Wraps the day list of DayMenuAdapter2 with an extra all-days row at position 0, which moves each
 * day down by one. That row's item is null, and its view is a plain TextView.
 */
package com.valreren.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valreren.app.R;
import com.valreren.app.ui.widget.DaySelectView;

/**
 * The day drop-down: an all-days row, then the days.
 */
public class DayMenuAdapter extends DayMenuAdapter2 {

	public DayMenuAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : super.getItem(position - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			TextView allDays = new TextView(context);
			allDays.setText(R.string.all_days);
			return allDays;
		}
		// Only a recycled DaySelectView is passed on, so the all-days TextView is never reused as
		// a day row.
		return super.getView(position, convertView instanceof DaySelectView ? convertView : null, parent);
	}
}
