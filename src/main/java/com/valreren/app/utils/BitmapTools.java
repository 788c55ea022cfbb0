/*
 * Builds a share intent for a bitmap.
 */
package com.valreren.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTools {

	/**
	 * An ACTION_SEND of the bitmap, saved as a PNG that the file provider serves, and the text.
	 */
	public static Intent generateShareIntent(Context context, Bitmap bitmap, String id, String text) {
		// The file name comes from id, so sharing again with the same id overwrites that file.
		File file = new File(context.getCacheDir(), "shared/" + id + ".png");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed write surfaces as an unchecked exception instead of an intent.
			throw new IllegalStateException(e);
		}
		// The authority must match a FileProvider declared as the package name plus
		// ".fileprovider" that covers this cache folder; otherwise getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Lets the receiving app read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}
}
