package com.valreren.app.ui.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid that, when expanded, is as tall as all its rows, to sit inside a scroll view.
 */
public class ExpandableHeightGridView extends GridView {
	private boolean expanded;

	public ExpandableHeightGridView(Context context) {
		super(context);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
