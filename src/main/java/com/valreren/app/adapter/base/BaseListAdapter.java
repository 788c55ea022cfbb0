/*
 * Holds an adapter's items sorted by the subclass's executeCompare. setItems copies and sorts the
 * list, and count, item and id read that sorted copy by position.
 */
package com.valreren.app.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list adapter whose items are kept sorted by executeCompare.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected Context context;
	protected List<Object> items = new ArrayList<Object>();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<?> items) {
		// Copying leaves the caller's list in its own order, and Collections.sort is stable, so
		// items that compare equal keep their input order.
		this.items = new ArrayList<Object>(items);
		Collections.sort(this.items, new Comparator<Object>() {
			@Override
			public int compare(Object objectA, Object objectB) {
				return executeCompare(objectA, objectB);
			}
		});
	}

	protected abstract int executeCompare(Object objectA, Object objectB);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes whenever setItems reorders the items.
		return position;
	}
}
