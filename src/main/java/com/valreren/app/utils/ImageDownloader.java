package com.valreren.app.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valreren.app.application.ValrerenContext;
import com.valreren.app.model.AppEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageDownloader {

	/**
	 * Loads the image of the url, from the event's file cache when it holds it, into the view;
	 * onLoaded runs once it shows.
	 */
	public void download(String url, ImageView imageView, AppEvent appEvent, Bitmap.Config config, final Runnable onLoaded) {
		File cached = ValrerenContext.getInstance().getPhotoManager().getCacheFile(url, appEvent.id);
		RequestCreator request = cached.exists() ? Picasso.get().load(cached) : Picasso.get().load(url);
		request.config(config).into(imageView, new Callback() {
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
