/*
 * Returns theme colour strings from the public app config, read again from ValrerenContext on
 * every call, so a changed config shows at once.
 */
package com.valreren.app.helper;

import com.valreren.app.application.ValrerenContext;

/**
 * The theme colours of the app's public config.
 */
public class ColorFaker {

	/**
	 * Gives the dashboard icon colour, not a menu colour.
	 */
	public static String dashBoardMenuItemColor() {
		return ValrerenContext.getInstance().getPublicAppConfig().theme_dashboard_icons_color;
	}

	/**
	 * Gives the general UI theme colour.
	 */
	public static String filter_icon_on() {
		return ValrerenContext.getInstance().getPublicAppConfig().theme_ui_color;
	}

	public static String default_icon_color() {
		return ValrerenContext.getInstance().getPublicAppConfig().theme_icons_text_color;
	}
}
