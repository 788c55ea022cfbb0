/*
 * Fetches the app configuration from /api/sync/app-config using the device data and merges its
 * match items into the local repository. The reply is then turned into an App and into a
 * PublicAppConfig, which is saved and read back under the current app name. Colours the reply
 * leaves out fall back to fixed defaults, and some fall back to the theme colour. A first-time app
 * is created, and if it is single-event an ApiEventSyncTask is started with the same listener. An
 * existing app is updated only when it differs, and the returned SynAppConfigEvent stays null when
 * nothing changed.
 */
package com.valreren.app.api;

import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.listener.ApiTaskListener;
import com.valreren.app.application.config.PublicAppConfig;
import com.valreren.app.event.SynAppConfigEvent;
import com.valreren.app.model.App;
import com.valreren.app.oauth.OAuth2Client;
import com.valreren.app.oauth.Token;
import com.valreren.app.parser.gson.AppConfParser;
import com.valreren.app.parser.gson.data.MatchItem;
import com.valreren.app.repository.MatchItemRepository;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

public class ApiAppConfigTask extends ApiTask {
	
	public ApiAppConfigTask(ApiTaskListener listener) {
		super(listener);
	}
	
	@Override
	protected Object doAction() throws ApiException, IOException {
		SynAppConfigEvent event = null;

		OAuth2Client client = valrerenContext.getApiManager().getClient();
    	Token token = client.getGlobalAccessToken();
		
		String response = token.postResource(client, token, "/api/sync/app-config", valrerenContext.getApiManager().getValuePairs("device", valrerenContext.getDeviceData()));

		Gson gson = new Gson();
		AppConfParser appConfParser = gson.fromJson(response, AppConfParser.class);

		if(appConfParser.content != null && appConfParser.content.match_items != null) {
			MatchItemRepository matchItemRepository = valrerenContext.getDatabaseManager().getMatchItemRepository();
			ArrayList<String> newIds = new ArrayList<String>();
			// Each incoming id is remembered. A new item is created, and a stored one is
			// overwritten only when its updatedAt is strictly earlier than the incoming value, so
			// equal timestamps leave it untouched.
			for (MatchItem matchItemParser : appConfParser.content.match_items) {
				newIds.add(matchItemParser.id);
				com.valreren.app.model.MatchItem matchItem = new com.valreren.app.model.MatchItem();
				matchItem.parseFromParse(matchItemParser);
				com.valreren.app.model.MatchItem existMatchItem = matchItemRepository.findOneById(matchItemParser.id);
				if(existMatchItem == null){
					matchItemRepository.create(matchItem);
				}else{
					if(existMatchItem.updatedAt.compareTo(matchItem.updatedAt) < 0){
						existMatchItem.parseFromParse(matchItemParser);
						matchItemRepository.update(existMatchItem);
					}
				}
			}
			// Stored items whose ids are not in the reply are deleted, but only when the list is
			// non-empty. An empty match_items array leaves every stored item in place.
			if(newIds.size() > 0){
				matchItemRepository.deleteNotInIds(newIds);
			}
		}
		// The app and its theme are read from content, so an answer without it is refused
		if (appConfParser.content == null) {
			throw new ApiException();
		}
		
		App app = new App();
		app.populateFromParser(appConfParser);
		App existentApp = valrerenContext.getApp();
		
		PublicAppConfig publicAppConfig = new PublicAppConfig();

		publicAppConfig.theme_ui_color = appConfParser.content.theme_ui_color == null ? "#f39c12" : appConfParser.content.theme_ui_color;
        // Puts two hex digits after the hash, so a six-digit colour such as #f39c12 becomes
        // #C9f39c12, an eight-digit form with a leading alpha byte. A value without a hash is
        // copied unchanged.
        publicAppConfig.final_color_8 = publicAppConfig.theme_ui_color.replace("#", "#C9");
        // The selected-menu and dashboard-icon colours default to the theme colour rather than to
        // a fixed value.
        publicAppConfig.theme_menu_selected_color = appConfParser.content.theme_menu_selected_color == null ? publicAppConfig.theme_ui_color : appConfParser.content.theme_menu_selected_color;
		publicAppConfig.theme_menu_background_color = appConfParser.content.theme_menu_background_color == null ? "#4a4a4a" : appConfParser.content.theme_menu_background_color;
		publicAppConfig.theme_menu_separators_color = appConfParser.content.theme_menu_separators_color == null ? "#5e5e5e"	: appConfParser.content.theme_menu_separators_color;
		publicAppConfig.theme_menu_text_color = appConfParser.content.theme_menu_text_color == null ? "#ffffff" : appConfParser.content.theme_menu_text_color;
		publicAppConfig.theme_dashboard_icons_color = appConfParser.content.theme_dashboard_icons_color == null ? publicAppConfig.theme_ui_color : appConfParser.content.theme_dashboard_icons_color;
		// The hour-header background uses the theme colour for one specific app name and a fixed
		// colour for every other app.
		publicAppConfig.list_header_hour_background = valrerenContext.getPrivateAppConfig().getAPP_NAME().equals("bancosabadell") ? publicAppConfig.theme_ui_color : "#f0f0f0";
		// new theme data
		publicAppConfig.theme_icons_background_color = appConfParser.content.theme_icons_background_color == null ? "#f2f2f2" : appConfParser.content.theme_icons_background_color;
		publicAppConfig.theme_icons_text_color = appConfParser.content.theme_icons_text_color == null ? "#000000" : appConfParser.content.theme_icons_text_color;
		publicAppConfig.theme_icon_separator_color = appConfParser.content.theme_icon_separator_color == null ? "#d9d9d9" : appConfParser.content.theme_icon_separator_color;
		
		publicAppConfig.defaultLaguage = app.default_locale;
		publicAppConfig.supported_locales = appConfParser.content.supported_locales;
				
		publicAppConfig.my_agenda_enabled = app.my_agenda_enabled;
		publicAppConfig.ask_for_event_code_on_launch = app.ask_for_event_code_on_launch;
		publicAppConfig.add_favorite_in_listings = app.add_favorite_in_listings;
		publicAppConfig.show_logged_filter_in_attendee = app.show_logged_filter_in_attendee;
		publicAppConfig.type_login = app.type_login;
		valrerenContext.saveLocalPublicAppConfig(valrerenContext.getPrivateAppConfig().getAPP_NAME(), publicAppConfig);
		// The config is read back from local storage right after it is written, under the same app
		// name.
		valrerenContext.loadLocalPublicAppConfig(valrerenContext.getPrivateAppConfig().getAPP_NAME());
		
		// Requests the splash image through the photo manager, and the return value is not used.
		valrerenContext.getPhotoManager().getBitMapCache(app.splash, null);
		
		if (existentApp == null) {
			valrerenContext.createApp(app);

			// Only a single-event app starts the event sync here. A multi-event app is instead
			// recorded as downloaded under its name.
			if (app.multievent == false) {
				ApiEventSyncTask apiEventSyncTask = new ApiEventSyncTask(
						listener); 
				apiEventSyncTask.execute();
			} else {
				valrerenContext.addAppDownloaded(valrerenContext
						.getPrivateAppConfig().getAPP_NAME());
			}
			
			event = new SynAppConfigEvent(app);
		} else {
			// App.equals decides whether the stored app is rewritten. When the two are equal, no
			// event is created and null is returned.
			if (!app.equals(existentApp)) {
				valrerenContext.updateApp(app);
				event = new SynAppConfigEvent(app);
			}
		}
		
		return event;
	}
	
	@Override
	protected Integer getAction() {
		return 19;
	}
	
}
