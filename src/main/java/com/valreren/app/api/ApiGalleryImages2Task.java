/*
 * Loads one page of gallery images (25 requested per page), either from the section path or from a
 * given next-page URL, and groups them by category. Images are sorted by order and then reversed
 * so the highest order comes first. They are collected in a LinkedHashMap keyed by category id, in
 * the order categories are first met, with uncategorised images under "NA" as the last key.
 */
package com.valreren.app.api;

import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.listener.ApiTaskListener;
import com.valreren.app.model.AppEvent;
import com.valreren.app.oauth.OAuth2Client;
import com.valreren.app.oauth.Token;
import com.valreren.app.parser.gson.GalleryImagesParser;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiGalleryImages2Task extends ApiTask {

	AppEvent appEvent = null;
	String sectionId = null;
	/**
	 * When set, this URL replaces the section path, and the same parameters are posted to it.
	 */
	String nextUrl = null;
	
	public ApiGalleryImages2Task(ApiTaskListener listener, AppEvent currentAppEvent, String sectionId) {
		super(listener);
		this.appEvent = currentAppEvent;
		this.sectionId = sectionId;
	}
	
	public ApiGalleryImages2Task(ApiTaskListener listener, AppEvent currentAppEvent, String sectionId, String nextUrl) {
		this(listener, currentAppEvent, sectionId);
		this.nextUrl = nextUrl;
	}

	@Override
	protected Object doAction() throws ApiException, IOException {

		OAuth2Client client = valrerenContext.getApiManager().getClient();
		Token token = client.getGlobalAccessToken();

		List<NameValuePair> dataList = valrerenContext.getBasicData(appEvent);
		dataList.add(new BasicNameValuePair("per_page", String.valueOf(25)));
		
    	String imagesResponse = null;
		if (nextUrl == null)
			imagesResponse = token.postResource(client, token, String.format("/api/%s/gallery/%s/images2", appEvent.id, sectionId), dataList);
		else
			imagesResponse = token.postResource(client, token, nextUrl, dataList);
		
		Gson gson = new Gson();
		GalleryImagesParser galleryImagesParser = gson.fromJson(imagesResponse, GalleryImagesParser.class);
		
		LinkedHashMap<String, ArrayList<GalleryImagesParser.Image>> imagesMap = new LinkedHashMap<String, ArrayList<GalleryImagesParser.Image>>();
		Collections.sort(galleryImagesParser.content, new Comparator<GalleryImagesParser.Image>() {
			public int compare(GalleryImagesParser.Image ai, GalleryImagesParser.Image aj) {
				return ai.order.intValue() < aj.order.intValue() ? -1 : ai.order
						.intValue() > aj.order.intValue() ? 1 : 0;
			}

		});
		
		ArrayList<GalleryImagesParser.Image> valueNA = new ArrayList<GalleryImagesParser.Image>();
		// Example: orders 1 (category a), 2 (none), 3 (b) and 4 (a) sort to 1,2,3,4 and reverse to
		// 4,3,2,1. This gives a:[4,1], b:[3], NA:[2], with keys in that order.
		Collections.reverse(galleryImagesParser.content);
		for (GalleryImagesParser.Image image : galleryImagesParser.content) {
			ArrayList<GalleryImagesParser.Image> value = new ArrayList<GalleryImagesParser.Image>();
			
			String key;
			if(image.category != null)
				key = image.category.id;
			else
				key = "NA";
			
			// An image whose category id is literally NA lands in the same bucket as images with
			// no category.
			if(key.equals("NA")){
				valueNA.add(image);
			}else{
				if(imagesMap.containsKey(key)){
					value = imagesMap.get(key);
				}
				value.add(image);
				imagesMap.put(key, value);
			}
		}
		// Added after the loop so NA is always the final key. It is left out entirely when every
		// image has a category.
		if(valueNA.size() > 0){
			imagesMap.put("NA", valueNA);
		}
		return imagesMap;
	}

	@Override
	protected Integer getAction() {
		return 45;
	}

}
