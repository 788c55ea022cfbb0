package com.valreren.app.event;

import com.valreren.app.model.App;

/**
 * Tells that the app config sync created or changed the stored App.
 */
public class SynAppConfigEvent {
	public App app;

	public SynAppConfigEvent(App app) {
		this.app = app;
	}
}
