package com.valreren.app.application.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's install state, kept in SharedPreferences: save writes config, reset re-reads what
 * was saved.
 */
public class AppPreferences {
	public Config config;
	private SharedPreferences preferences;

	public static class Config {
		public boolean installed;
		public int databaseVersion;
	}

	public AppPreferences(Context context) {
		preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
		reset();
	}

	public void save() {
		preferences.edit().putString("config", new Gson().toJson(config)).commit();
	}

	public void reset() {
		config = new Gson().fromJson(preferences.getString("config", "{}"), Config.class);
	}
}
