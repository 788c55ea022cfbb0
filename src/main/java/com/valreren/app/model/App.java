/*
 * An app model filled from the app-config answer, compared by its JSON form.
 */
package com.valreren.app.model;

import com.valreren.app.parser.gson.AppConfParser;
import com.google.gson.Gson;

/**
 * The app as its config describes it.
 */
public class App extends Model {
	public String downloaded_by_code, data_from_code, default_locale, splash, type_login;
	public boolean privateApp, hasAppPassword, multievent, my_agenda_enabled, ask_for_event_code_on_launch,
			add_favorite_in_listings, show_logged_filter_in_attendee;

	/**
	 * Copies only the listed fields; downloaded_by_code and data_from_code keep whatever they
	 * held.
	 */
	public void populateFromParser(AppConfParser appConfParser) {
		AppConfParser.Content content = appConfParser.content;
		id = content.id;
		name = content.name;
		default_locale = content.default_locale;
		splash = content.splash;
		type_login = content.type_login;
		privateApp = content.privateApp;
		hasAppPassword = content.hasAppPassword;
		multievent = content.multievent;
		my_agenda_enabled = content.my_agenda_enabled;
		ask_for_event_code_on_launch = content.ask_for_event_code_on_launch;
		add_favorite_in_listings = content.add_favorite_in_listings;
		show_logged_filter_in_attendee = content.show_logged_filter_in_attendee;
	}

	/**
	 * Two Apps are equal when their Gson JSON matches, so every serialised field counts, including
	 * those inherited from Model.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof App && new Gson().toJson(this).equals(new Gson().toJson(o));
	}

	@Override
	public int hashCode() {
		// Hashes the same JSON that equals compares, so equal Apps give equal hashes.
		return new Gson().toJson(this).hashCode();
	}
}
