package com.valreren.app.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps downloaded images in a file cache.
 */
public class PhotoManager {
	private File cacheDir;

	public PhotoManager(Context context) {
		cacheDir = new File(context.getCacheDir(), "photos");
		cacheDir.mkdirs();
	}

	public Bitmap.Config getGalleryListConfig() {
		return Bitmap.Config.RGB_565;
	}

	public File getCacheFile(String url, String eventId) {
		return new File(cacheDir, eventId + "_" + Integer.toHexString(url.hashCode()));
	}

	/**
	 * The cached image of the url, downloaded into the cache when missing; null when there is no
	 * url or it can't be read.
	 */
	public Bitmap getBitMapCache(String url, String eventId) {
		if (url == null) {
			return null;
		}
		File file = getCacheFile(url, eventId);
		if (!file.exists()) {
			try {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
