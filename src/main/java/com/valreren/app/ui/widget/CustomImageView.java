/*
 * An ImageView that, on applyColor, tints itself with the dashboard icon colour from the public
 * config.
 */
package com.valreren.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valreren.app.helper.ColorFaker;
import com.valreren.app.utils.Tools;

/**
 * An icon tinted in the app's dashboard icon colour.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void applyColor() {
		// Color.parseColor throws IllegalArgumentException when the config string is not a colour
		// such as "#RRGGBB".
		Tools.applyColor(this, Color.parseColor(ColorFaker.dashBoardMenuItemColor()));
	}
}
