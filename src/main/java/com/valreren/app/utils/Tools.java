/*
 * Small view helpers: tint or untint an ImageView, and convert dp to pixels.
 */
package com.valreren.app.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public class Tools {

	public static void applyColor(ImageView imageView, int color) {
		imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public static void removeColor(ImageView imageView) {
		imageView.clearColorFilter();
	}

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel; for example, at density 2.0, 12 dp gives 24 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
