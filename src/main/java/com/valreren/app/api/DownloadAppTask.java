/*
 * Switches the device to the named app and installs it. The context, preferences, token and
 * private config are reset, and the private config (OAuth client and other keys) is fetched from
 * the config server and stored. The public app config is then synced: match items are merged, the
 * theme is built, the App is created or updated, and the event list may be pulled. An open
 * single-event app also gets its current event fully synced inside a transaction. Finally the
 * preferences are marked installed, the context is reset again in global mode, and the app name is
 * recorded as downloaded and returned.
 */
package com.valreren.app.api;

import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.exception.AppNotExistsApiException;
import com.valreren.app.api.listener.ApiTaskListener;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.application.config.AppPreferences;
import com.valreren.app.application.config.PrivateAppConfig;
import com.valreren.app.application.config.PublicAppConfig;
import com.valreren.app.model.App;
import com.valreren.app.model.AppEvent;
import com.valreren.app.oauth.OAuth2Client;
import com.valreren.app.oauth.Token;
import com.valreren.app.parser.EventsParser;
import com.valreren.app.parser.SyncParser2;
import com.valreren.app.parser.gson.AppConfParser;
import com.valreren.app.parser.gson.data.MatchItem;
import com.valreren.app.repository.AppEventRepository;
import com.valreren.app.repository.MatchItemRepository;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAppTask extends ApiTask {
	/**
	 * appName is overwritten with the name the config server returns, and that name is what
	 * doAction records and returns.
	 */
	private String appName, code;
	
	public DownloadAppTask(ApiTaskListener listener, String appName) {
		super(listener);
		this.appName = appName;
		this.code = null;
	}
	
	@Override
	protected Object doAction() throws ApiException, IOException {
		// In a multi-app context, the stored App record first gets data_from_code copied into
		// downloaded_by_code, before anything is reset.
		if(!valrerenContext.isSingleApp()) {
			App app = valrerenContext.getDatabaseManager().getAppRepository().findOneByName(appName);
        	app.downloaded_by_code = app.data_from_code;
        	
        	valrerenContext.getDatabaseManager().getAppRepository().update(app);
		}

		// DESCARGAR APP
		AppPreferences pref = valrerenContext.getAppPref(); // create appPref local variable to retrieve preferences
		// The preferences object is captured before the reset and handed back to the context
		// afterwards. Event and app are cleared, and global mode stays off while the download
		// runs.
		pref.reset(); // reset appPref
		valrerenContext.doResetContext(); // reset context

		valrerenContext.getApiManager().deleteToken(); // delete local token
		valrerenContext.setPrivateAppConfig(new PrivateAppConfig());
		valrerenContext.resetCheckForUpdates();

		valrerenContext.setAppPref(pref);
		valrerenContext.setCurrentAppEvent(null);
		valrerenContext.setApp(null);
		valrerenContext.setGlobalMode(false);
		
		// Base URL of the config server, passed only to privateConfigTask.
		String CONFIG_API_URL = valrerenContext.getConfigString("com.valreren.app.CONFIG_API_URL");

		// First we download new app PRIVATE config
		appName = privateConfigTask(CONFIG_API_URL, code, appName);

		if (code != null) {
			// RESET CONFIGURATION APP
			AppPreferences pref2 = valrerenContext.getAppPref(); // create appPref local variable to retrieve preferences
			pref2.reset(); // reset appPref
			valrerenContext.doResetContext(); // reset context

			valrerenContext.getApiManager().deleteToken(); // delete local token
			valrerenContext.setPrivateAppConfig(new PrivateAppConfig());
			valrerenContext.resetCheckForUpdates();

			valrerenContext.setAppPref(pref2);
			valrerenContext.setCurrentAppEvent(null);
			valrerenContext.setApp(null);
			valrerenContext.setGlobalMode(true);

			if (valrerenContext.isAppDownloaded(appName)) {
				return appName;
			}else{
				valrerenContext.codeOfTheDeathGlobalModeFalse(appName);
			}
		}
		// we download app config
		App app = appconfig();
		
		// The full event sync runs only for an app that is neither private nor password-protected,
		// in a context that is not multi-event.
		if (!app.privateApp && !app.hasAppPassword && !valrerenContext.isMultiEvent()) {
			sync(valrerenContext.getCurrentAppEvent());
        }
        
		AppPreferences appPreferences = ValrerenContext.getInstance().getAppPref();
        // The installed flag and database version are saved before the final reset.
        appPreferences.config.installed = true;
        appPreferences.config.databaseVersion = 37;
        appPreferences.save();
        
        // RESET CONFIGURATION APP
        AppPreferences pref2 = valrerenContext.getAppPref(); // create appPref local variable to retrieve preferences
		pref2.reset(); // reset appPref
		// This second reset leaves the context with no app and no current event, and in global
		// mode.
		valrerenContext.doResetContext(); // reset context

		valrerenContext.getApiManager().deleteToken(); // delete local token
		valrerenContext.setPrivateAppConfig(new PrivateAppConfig());
		valrerenContext.resetCheckForUpdates();

		valrerenContext.setAppPref(pref);
		valrerenContext.setCurrentAppEvent(null);
		valrerenContext.setApp(null);
		valrerenContext.setGlobalMode(true);

		// Checked first so that a name already added by appconfig is not recorded twice.
		if (!valrerenContext.isAppDownloaded(appName)) {
			valrerenContext.addAppDownloaded(appName);
		}
		return appName;
	}
	
	/**
	 * Downloads the full event data and replaces any local copy inside one transaction. The
	 * isUpdating flag is set for the duration, and cleared however it ends.
	 */
	private void sync(AppEvent currentAppEvent) throws IOException, ApiException {
		ValrerenContext.setIsUpdating(true);		
		try {
			OAuth2Client client = valrerenContext.getApiManager().getClient();
	    	Token token = client.getGlobalAccessToken();

			AppEventRepository appEventRepository = valrerenContext.getDatabaseManager().getAppEventRepository();
			AppEvent existentAppEvent = appEventRepository.findOneById(currentAppEvent.id);

			setProgress(100, 1);
			List<NameValuePair> data = valrerenContext.getBasicData(currentAppEvent);
		
			// The sync reply comes back as a Map and is wrapped in SyncParser2.
			Map appEventResponse = token.postResource2(client, token, String.format("/api/sync/sync/%s", currentAppEvent.id), data);

			SyncParser2 syncParser = new SyncParser2(appEventResponse);
			// Marking the event downloaded matters to eventSync, which overwrites only stored
			// events that are not downloaded.
			syncParser.content.data.event.downloaded = true;
		
			// we begin transaction
			appEventRepository.beginTransaction();
			// we copy local previewCode into parser
			syncParser.content.data.event.previewCode = currentAppEvent.previewCode;

			try{
				// we delete the local event
				if (existentAppEvent != null) {
					// The old event data is uninstalled before the new row is created and
					// installed, all within the same transaction.
					valrerenContext.getAppEventManager().uninstallAppEvent(
							currentAppEvent);
				}
				appEventRepository.create(syncParser.content.data.event);
		
				valrerenContext.getAppEventManager().installAppEvent(syncParser, false, this);
				// Reached only when uninstall, create and install all return without throwing.
				appEventRepository.setTransactionSuccessful();
			
			}finally {
				// into the finally block, to make sure the transaction ends
				appEventRepository.endTransaction();
			}
		} finally {
			// cleared also when the request, parsing or install throws
			ValrerenContext.setIsUpdating(false);
		}
		
	}
	
	/**
	 * Uses the same request, match-item merge and theme defaults as ApiAppConfigTask.doAction. It
	 * differs in that it returns the App itself and, for a new app, pulls the event list directly
	 * instead of starting a task.
	 */
	private App appconfig() throws IOException, ApiException {
		
		OAuth2Client client = valrerenContext.getApiManager().getClient();
    	Token token = client.getGlobalAccessToken();
		
		String response = token.postResource(client, token, "/api/sync/app-config", valrerenContext.getApiManager().getValuePairs("device", valrerenContext.getDeviceData()));

		Gson gson = new Gson();
		AppConfParser appConfParser = gson.fromJson(response, AppConfParser.class);

		if(appConfParser.content != null && appConfParser.content.match_items != null) {
			MatchItemRepository matchItemRepository = valrerenContext.getDatabaseManager().getMatchItemRepository();
			ArrayList<String> newIds = new ArrayList<String>();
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
        publicAppConfig.final_color_8 = publicAppConfig.theme_ui_color.replace("#", "#C9");
        publicAppConfig.theme_menu_selected_color = appConfParser.content.theme_menu_selected_color == null ? publicAppConfig.theme_ui_color : appConfParser.content.theme_menu_selected_color;
		publicAppConfig.theme_menu_background_color = appConfParser.content.theme_menu_background_color == null ? "#4a4a4a" : appConfParser.content.theme_menu_background_color;
		publicAppConfig.theme_menu_separators_color = appConfParser.content.theme_menu_separators_color == null ? "#5e5e5e"	: appConfParser.content.theme_menu_separators_color;
		publicAppConfig.theme_menu_text_color = appConfParser.content.theme_menu_text_color == null ? "#ffffff" : appConfParser.content.theme_menu_text_color;
		publicAppConfig.theme_dashboard_icons_color = appConfParser.content.theme_dashboard_icons_color == null ? publicAppConfig.theme_ui_color : appConfParser.content.theme_dashboard_icons_color;
		publicAppConfig.list_header_hour_background = valrerenContext.getPrivateAppConfig().getAPP_NAME().equals("bancosabadell") ? publicAppConfig.theme_ui_color : "#f0f0f0";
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
		valrerenContext.loadLocalPublicAppConfig(valrerenContext.getPrivateAppConfig().getAPP_NAME());
		
		valrerenContext.getPhotoManager().getBitMapCache(app.splash, null);
		
		if (existentApp == null) {
			valrerenContext.createApp(app);

			// Here a password-protected app also skips the event list and is recorded as
			// downloaded instead.
			if (!app.hasAppPassword && !app.multievent) {
				eventSync();
			} else {
				valrerenContext.addAppDownloaded(valrerenContext.getPrivateAppConfig().getAPP_NAME());
			}

		} else {
			// The stored app is rewritten only when App.equals reports a difference.
			if (!app.equals(existentApp)) {
				valrerenContext.updateApp(app);
			}
		}

		return app;
	}
	
	private void eventSync() throws IOException, ApiException {

		OAuth2Client client = valrerenContext.getApiManager().getClient();
    	Token token = client.getGlobalAccessToken();

		// Posts the basic data with no event, to get the app's list of events.
		List<NameValuePair> dataList = valrerenContext.getBasicData(null);
		String response = token.postResource(client, token, "/api/event/", dataList);

		EventsParser eventsParser = new EventsParser(response);
		eventsParser.parser();
		
		AppEventRepository appEventRepository = valrerenContext.getDatabaseManager().getAppEventRepository();
		// Unknown events are inserted. Known ones are replaced by the server copy only while they
		// are not downloaded, so an event already fully synced keeps its local data.
		for (AppEvent appEvent : eventsParser.events) {
			AppEvent existAppEvent = appEventRepository.findOneById(appEvent.id);
			if(existAppEvent == null){
				appEventRepository.create(appEvent);
			}else if(!existAppEvent.downloaded){
				appEventRepository.update(appEvent);
			}
		}
		
	}
	
	/**
	 * Queries by app name, or by container code when the name is null, and returns the name given
	 * in the reply.
	 */
	private String privateConfigTask(String CONFIG_API_URL, String authorization, String appName) throws IOException, ApiException {
		HttpClient httpClient = new DefaultHttpClient();

		HttpGet httpGet = null;
		if(appName == null){
			httpGet = new HttpGet(CONFIG_API_URL.concat("/api/o/app-private-config?app-container-code=").concat(authorization));
		}else{
			httpGet = new HttpGet(CONFIG_API_URL.concat("/api/o/app-private-config?app-name=").concat(appName));
		}
		
		HttpResponse response = httpClient.execute(httpGet);
		HttpEntity entity = response.getEntity();
		int statusCode = response.getStatusLine().getStatusCode();
		
		// Any status other than 200, or a reply with no body, is reported as
		// AppNotExistsApiException.
		if (statusCode == 200 && entity != null) {
			String responseString = EntityUtils.toString(entity, "UTF-8");
			
			try {
				JSONObject jsonObject = new JSONObject(responseString);

				// getString throws JSONException when a key is absent, and that becomes
				// ApiException, so every key read here must be present.
				appName = jsonObject.getString("name");
				String CLIENT_ID = jsonObject.getString("oauth_client_id");
				String CLIENT_SECRET = jsonObject.getString("oauth_client_secret");
				String FLURRY_API_KEY = jsonObject.getString("flurry_key_android");
				
				// The value is discarded, but the read still makes the reply fail when this key is
				// absent.
				jsonObject.getString("has_linkedin_integration");
				
				String LINKEDIN_CLIENT_ID = jsonObject.getString("linkedin_client_id");
				String LINKEDIN_CLIENT_SECRET = jsonObject.getString("linkedin_client_secret");

				PrivateAppConfig privateAppConfig = new PrivateAppConfig();
				privateAppConfig.setCLIENT_ID(CLIENT_ID);
				privateAppConfig.setCLIENT_SECRET(CLIENT_SECRET);
				privateAppConfig.setFLURRY_API_KEY(FLURRY_API_KEY);
				privateAppConfig.setLINKEDIN_CLIENT_ID(LINKEDIN_CLIENT_ID);
				privateAppConfig.setLINKEDIN_CLIENT_SECRET(LINKEDIN_CLIENT_SECRET);
				privateAppConfig.setGCM_SENDER_ID("YOUR_GCM_SENDER_ID");
				privateAppConfig.setAPP_NAME(appName);
				
				// Saved under the returned name, then loaded back under that same name.
				valrerenContext.saveLocalPrivateAppConfig(appName, privateAppConfig);
				valrerenContext.loadLocalPrivateAppConfig(appName);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new ApiException();
			}
		} else {
			throw new AppNotExistsApiException();
		}
		return appName;
	}

	@Override
	protected Integer getAction() {
		return 41;
	}
	
}
