package com.valreren.app.utils.image.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valreren.app.application.ValrerenContext;
import com.valreren.app.manager.PhotoManager;

import java.lang.ref.WeakReference;

/**
 * Loads an image through the file cache and shows it in the view.
 */
public class BitmapCacheTask extends AsyncTask<Void, Void, Bitmap> {
	private PhotoManager photoManager;
	private WeakReference<ImageView> imageView;
	private String url, eventId;

	public BitmapCacheTask(Context context, ImageView imageView, String url, String eventId) {
		this.photoManager = ((ValrerenContext) context.getApplicationContext()).getPhotoManager();
		this.imageView = new WeakReference<ImageView>(imageView);
		this.url = url;
		this.eventId = eventId;
	}

	/**
	 * Whether the image is in the file cache; a cached one is shown at once.
	 */
	public boolean isCached() {
		if (!photoManager.getCacheFile(url, eventId).exists()) {
			return false;
		}
		onPostExecute(photoManager.getBitMapCache(url, eventId));
		return true;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return photoManager.getBitMapCache(url, eventId);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView view = imageView.get();
		if (view != null && bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
