/*
 * Gson target of the app-config answer: the app's settings, supported locales, match items and
 * theme colours, all under content.
 */
package com.valreren.app.parser.gson;

import com.valreren.app.parser.gson.data.MatchItem;

import java.util.ArrayList;

/**
 * The answer of /api/sync/app-config.
 */
public class AppConfParser {
	public Content content;

	public static class Content {
		/**
		 * Gson matches these fields to JSON keys by name, so renaming one stops it being read.
		 */
		public String id, name, default_locale, splash, type_login;
		public boolean privateApp, hasAppPassword, multievent, my_agenda_enabled, ask_for_event_code_on_launch,
				add_favorite_in_listings, show_logged_filter_in_attendee;
		public ArrayList<String> supported_locales;
		public ArrayList<MatchItem> match_items;
		public String theme_ui_color, theme_menu_selected_color, theme_menu_background_color, theme_menu_separators_color,
				theme_menu_text_color, theme_dashboard_icons_color, theme_icons_background_color, theme_icons_text_color,
				theme_icon_separator_color;
	}
}
