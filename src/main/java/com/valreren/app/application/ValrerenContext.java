/*
 * Serves as the process-wide Application object that other classes reach through getInstance,
 * which returns null until onCreate has run. It builds its managers lazily under the object's lock
 * and reads settings from the manifest meta-data. It keeps the private and public app configs as
 * JSON in SharedPreferences keyed by app name, and caches the App and the current AppEvent after
 * their first database lookup. getBasicData assembles the pairs sent with API posts.
 */
package com.valreren.app.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.valreren.app.application.config.AppPreferences;
import com.valreren.app.application.config.PrivateAppConfig;
import com.valreren.app.application.config.PublicAppConfig;
import com.valreren.app.backgroundtask.manager.ManagerTask;
import com.valreren.app.manager.AgendaItemManager;
import com.valreren.app.manager.AppEventManager;
import com.valreren.app.manager.PhotoManager;
import com.valreren.app.manager.TagManager;
import com.valreren.app.model.App;
import com.valreren.app.model.AppEvent;
import com.valreren.app.oauth.ApiManager;
import com.valreren.app.repository.DatabaseManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The application: holds the managers, the app's configs, the app and its current event.
 */
public class ValrerenContext extends Application {
	/**
	 * Set in onCreate; classes that read it in field initializers must be created after the
	 * Application.
	 */
	private static ValrerenContext instance;
	private static boolean isUpdating;

	private DatabaseManager databaseManager;
	private ApiManager apiManager;
	private PhotoManager photoManager;
	private AppEventManager appEventManager;
	private AgendaItemManager agendaItemManager;
	private TagManager tagManager;
	private ManagerTask managerTask;

	private AppPreferences appPref;
	private PrivateAppConfig privateAppConfig = new PrivateAppConfig();
	private PublicAppConfig publicAppConfig = new PublicAppConfig();
	private App app;
	private AppEvent currentAppEvent;
	private boolean globalMode;
	/** Whether the app config is due a refresh; a new process starts with one due. */
	public boolean checkForUpdates = true;

	public static ValrerenContext getInstance() {
		return instance;
	}

	public static void setIsUpdating(boolean updating) {
		isUpdating = updating;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that anything built from here on can reach the context through
		// getInstance.
		instance = this;
		// Reads the stored install state at once, which HomeActivity checks on launch.
		appPref = new AppPreferences(this);
	}

	/**
	 * Synchronized so that two threads asking at once still share one manager; the other lazy
	 * getters follow the same pattern.
	 */
	public synchronized DatabaseManager getDatabaseManager() {
		if (databaseManager == null) {
			databaseManager = new DatabaseManager(this);
		}
		return databaseManager;
	}

	public synchronized ApiManager getApiManager() {
		if (apiManager == null) {
			apiManager = new ApiManager();
		}
		return apiManager;
	}

	public synchronized PhotoManager getPhotoManager() {
		if (photoManager == null) {
			photoManager = new PhotoManager(this);
		}
		return photoManager;
	}

	public synchronized AppEventManager getAppEventManager() {
		if (appEventManager == null) {
			// getDatabaseManager takes the same lock this thread already holds, which Java's
			// reentrant monitors allow.
			appEventManager = new AppEventManager(getDatabaseManager());
		}
		return appEventManager;
	}

	public synchronized AgendaItemManager getAgendaItemManager() {
		if (agendaItemManager == null) {
			agendaItemManager = new AgendaItemManager();
		}
		return agendaItemManager;
	}

	public synchronized TagManager getTagManager() {
		if (tagManager == null) {
			tagManager = new TagManager();
		}
		return tagManager;
	}

	public synchronized ManagerTask getManagerTask() {
		if (managerTask == null) {
			managerTask = new ManagerTask();
		}
		return managerTask;
	}

	/**
	 * Drops the managers; they are made again when next asked for.
	 */
	public synchronized void doResetContext() {
		// databaseManager is not among the managers dropped, and appPref, the configs, the app and
		// the current event are kept as well.
		apiManager = null;
		photoManager = null;
		appEventManager = null;
		agendaItemManager = null;
		tagManager = null;
		managerTask = null;
	}

	private Bundle getMetaData() {
		try {
			// Reads the application's manifest meta-data; failing to find its own package becomes
			// an unchecked IllegalStateException.
			return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getConfigString(String key) {
		// Bundle.getString returns null for a missing key.
		return getMetaData().getString(key);
	}

	public boolean getConfigBoolean(String key) {
		// A missing key reads as false.
		return getMetaData().getBoolean(key);
	}

	public boolean isSingleApp() {
		return getConfigBoolean("com.valreren.app.SINGLE_APP");
	}

	public AppPreferences getAppPref() {
		return appPref;
	}

	public void setAppPref(AppPreferences appPref) {
		this.appPref = appPref;
	}

	private void saveLocal(String file, String appName, Object config) {
		// Each config is stored as JSON under the app name in its own preferences file, so several
		// apps' configs can sit side by side; commit writes synchronously.
		getSharedPreferences(file, MODE_PRIVATE).edit().putString(appName, new Gson().toJson(config)).commit();
	}

	private <T> T loadLocal(String file, String appName, Class<T> type) {
		// With nothing saved under that name the string is null and Gson returns null, so the
		// loaded config becomes null.
		return new Gson().fromJson(getSharedPreferences(file, MODE_PRIVATE).getString(appName, null), type);
	}

	public void saveLocalPrivateAppConfig(String appName, PrivateAppConfig config) {
		saveLocal("private_app_config", appName, config);
	}

	public void loadLocalPrivateAppConfig(String appName) {
		privateAppConfig = loadLocal("private_app_config", appName, PrivateAppConfig.class);
	}

	public void saveLocalPublicAppConfig(String appName, PublicAppConfig config) {
		saveLocal("public_app_config", appName, config);
	}

	public void loadLocalPublicAppConfig(String appName) {
		publicAppConfig = loadLocal("public_app_config", appName, PublicAppConfig.class);
	}

	public PrivateAppConfig getPrivateAppConfig() {
		return privateAppConfig;
	}

	public void setPrivateAppConfig(PrivateAppConfig privateAppConfig) {
		this.privateAppConfig = privateAppConfig;
	}

	public PublicAppConfig getPublicAppConfig() {
		return publicAppConfig;
	}

	/**
	 * The app set last, else the stored App of the private config's app name.
	 */
	public App getApp() {
		if (app == null) {
			// Looked up only while no App is cached; a null result is not cached, so the lookup
			// repeats on the next call.
			app = getDatabaseManager().getAppRepository().findOneByName(privateAppConfig.getAPP_NAME());
		}
		return app;
	}

	public void setApp(App app) {
		this.app = app;
	}

	public void createApp(App app) {
		getDatabaseManager().getAppRepository().create(app);
		// Cached after the write, so getApp returns this instance without reading the database.
		this.app = app;
	}

	public void updateApp(App app) {
		getDatabaseManager().getAppRepository().update(app);
		this.app = app;
	}

	public boolean isMultiEvent() {
		return getApp().multievent;
	}

	/**
	 * The event set last, else the first stored event.
	 */
	public AppEvent getCurrentAppEvent() {
		if (currentAppEvent == null) {
			// Null filters ask for every stored event, and the first one returned becomes current;
			// with none stored, the result stays null and the query runs again on the next call.
			List<AppEvent> events = getDatabaseManager().getAppEventRepository().getAllByFilter(null, null);
			currentAppEvent = events.isEmpty() ? null : events.get(0);
		}
		return currentAppEvent;
	}

	public void setCurrentAppEvent(AppEvent currentAppEvent) {
		this.currentAppEvent = currentAppEvent;
	}

	public boolean isAppDownloaded(String appName) {
		// Reads false for a name never added.
		return getSharedPreferences("downloaded_apps", MODE_PRIVATE).getBoolean(appName, false);
	}

	public void addAppDownloaded(String appName) {
		getSharedPreferences("downloaded_apps", MODE_PRIVATE).edit().putBoolean(appName, true).commit();
	}

	public void setGlobalMode(boolean globalMode) {
		this.globalMode = globalMode;
	}

	/**
	 * Leaves global mode and loads the private config of the app name.
	 */
	public void codeOfTheDeathGlobalModeFalse(String appName) {
		setGlobalMode(false);
		loadLocalPrivateAppConfig(appName);
	}

	public void resetCheckForUpdates() {
		// Makes HomeActivity queue a config refresh the next time it is created with the app
		// installed.
		checkForUpdates = true;
	}

	public Map<String, String> getDeviceData() {
		Map<String, String> device = new HashMap<String, String>();
		device.put("os", "android");
		device.put("os_version", Build.VERSION.RELEASE);
		device.put("model", Build.MODEL);
		return device;
	}

	/**
	 * The pairs every API post carries: the language, the app name and the event's preview code.
	 */
	public List<NameValuePair> getBasicData(AppEvent event) {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// Locale.getLanguage gives the language code, such as en.
		data.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		data.add(new BasicNameValuePair("app_name", privateAppConfig.getAPP_NAME()));
		// With a null event, or one without a preview code, only the lang and app_name pairs are
		// sent.
		if (event != null && event.previewCode != null) {
			data.add(new BasicNameValuePair("preview_code", event.previewCode));
		}
		return data;
	}
}
