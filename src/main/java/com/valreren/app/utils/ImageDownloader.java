package com.valreren.app.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valreren.app.model.AppEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageDownloader {

	/**
	 * Loads the image of the url into the view with Picasso; onLoaded runs once it shows.
	 */
	public void download(String url, ImageView imageView, AppEvent appEvent, Bitmap.Config config, final Runnable onLoaded) {
		Picasso.get().load(url).config(config).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				onLoaded.run();
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}
}
