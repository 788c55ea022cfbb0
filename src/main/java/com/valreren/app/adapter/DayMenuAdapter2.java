/*
 * Shows day timestamps (Long milliseconds) in reusable DaySelectView rows. executeCompare orders
 * the items ascending, and the row whose timestamp equals the chosen active day is drawn as
 * active.
 */
package com.valreren.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valreren.app.adapter.base.BaseListAdapter;
import com.valreren.app.ui.widget.DaySelectView;

import java.util.Date;

public class DayMenuAdapter2 extends BaseListAdapter {

	/**
	 * Null means no row is active, because equals of a non-null item against null is false.
	 */
	Long activeDay = null;
	
	public DayMenuAdapter2(Context context) {
		super(context);
	}

	@Override
	protected int executeCompare(Object objectA, Object objectB){
		Long itemA = (Long) objectA;
		Long itemB = (Long) objectB;
		return itemA.compareTo(itemB);
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DaySelectView rowView = (DaySelectView) convertView;

		if(rowView == null) {
			rowView = new DaySelectView(context);
		}

		Long timeStamp = (Long) getItem(position);
		Date date = new Date(timeStamp);
		rowView.setDate(date);

		rowView.setActive(timeStamp.equals(activeDay));
		return rowView;
	}

	public boolean hasDay(long timeInMillis) {
		for (Object item : items) {
			// The item is unboxed and compared by value, so a stored Long of 1000 matches 1000L
			// even when the boxed objects differ.
			if(((Long) item) == timeInMillis) {
				return true;
			}
		}
		return false;
	}
	
	public void setActiveDay(Long mActiveDay) {
		this.activeDay = mActiveDay;
	}

}
