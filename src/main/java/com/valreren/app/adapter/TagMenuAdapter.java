/*
 * Shows the tag menu. setItems sorts the tags by name through executeCompare, position 0 is an all
 * row whose item is null, and the tag whose id equals activeTag is drawn bold. With no active tag,
 * the all row is the bold one. Items must implement TagMenuAdapterInterface, or sorting and
 * drawing fail on the cast.
 */
package com.valreren.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valreren.app.R;
import com.valreren.app.adapter.base.BaseListAdapter;
import com.valreren.app.utils.Tools;

/**
 * The tag menu: an "all" row, then the tags by name; the active one in bold.
 */
public class TagMenuAdapter extends BaseListAdapter {

	public interface TagMenuAdapterInterface {
		String getId();

		String getName();
	}

	private String activeTag;

	public TagMenuAdapter(Context context) {
		super(context);
	}

	@Override
	protected int executeCompare(Object objectA, Object objectB) {
		return ((TagMenuAdapterInterface) objectA).getName().compareTo(((TagMenuAdapterInterface) objectB).getName());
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
		TextView row = (TextView) convertView;
		// Padding is set only when a row is created; recycled rows keep it.
		if (row == null) {
			row = new TextView(context);
			int padding = Tools.dpToPx(context, 12);
			row.setPadding(padding, padding, padding, padding);
		}
		TagMenuAdapterInterface tag = (TagMenuAdapterInterface) getItem(position);
		row.setText(tag == null ? context.getString(R.string.all) : tag.getName());
		boolean active = tag == null ? activeTag == null : tag.getId().equals(activeTag);
		// The typeface is set on every call because a recycled row may still be bold from another
		// position.
		row.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
		return row;
	}

	public void setActiveTag(String activeTag) {
		this.activeTag = activeTag;
	}
}
