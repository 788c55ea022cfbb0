package com.valreren.app.model;

/**
 * An event of the app; downloaded once its full sync is stored.
 */
public class AppEvent extends Model {
	public String hashtag;
	public String previewCode;
	public boolean downloaded;

	public String getHashTagFormatted() {
		if (hashtag == null || hashtag.length() == 0) {
			return "";
		}
		return hashtag.startsWith("#") ? hashtag : "#" + hashtag;
	}
}
