/*
 * Holds the app's colors, language, login type and feature switches, read back by Gson from saved
 * JSON whose keys must match these field names.
 */
package com.valreren.app.application.config;

import java.util.ArrayList;

/**
 * The app's theme and options from its app config.
 */
public class PublicAppConfig {
	public String theme_ui_color, final_color_8, theme_menu_selected_color, theme_menu_background_color,
			theme_menu_separators_color, theme_menu_text_color, theme_dashboard_icons_color, list_header_hour_background,
			theme_icons_background_color, theme_icons_text_color, theme_icon_separator_color;
	public String defaultLaguage, type_login;
	public ArrayList<String> supported_locales;
	/**
	 * A switch missing from the JSON reads as false.
	 */
	public boolean my_agenda_enabled, ask_for_event_code_on_launch, add_favorite_in_listings, show_logged_filter_in_attendee;
}
