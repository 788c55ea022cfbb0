/*
 * Gson target of a gallery image list, with each image's category and its list and detail photo
 * URLs.
 */
package com.valreren.app.parser.gson;

import java.util.ArrayList;

/**
 * The answer of /api/{event}/gallery/{section}/images2.
 */
public class GalleryImagesParser {
	public ArrayList<Image> content;

	public static class Image {
		public String id;
		public String title;
		/**
		 * Integer rather than int, so it stays null when the answer lacks an order.
		 */
		public Integer order;
		public Category category;
		public Photo photo;
	}

	public static class Category {
		public String id;
		public String title;
	}

	public static class Photo {
		public String list;
		public String detail_big;
	}
}
