/*
 * Carries the app's name, client credentials and service keys, which ValrerenContext saves and
 * loads with Gson. Gson maps JSON keys to these exact field names, so renaming a field loses its
 * value in configs already saved.
 */
package com.valreren.app.application.config;

/**
 * The app's name and keys from the config server.
 */
public class PrivateAppConfig {
	/**
	 * A key absent from the JSON leaves its field null.
	 */
	private String APP_NAME, CLIENT_ID, CLIENT_SECRET, FLURRY_API_KEY, LINKEDIN_CLIENT_ID, LINKEDIN_CLIENT_SECRET,
			GCM_SENDER_ID;

	public String getAPP_NAME() {
		return APP_NAME;
	}

	public void setAPP_NAME(String APP_NAME) {
		this.APP_NAME = APP_NAME;
	}

	public String getCLIENT_ID() {
		return CLIENT_ID;
	}

	public void setCLIENT_ID(String CLIENT_ID) {
		this.CLIENT_ID = CLIENT_ID;
	}

	public String getCLIENT_SECRET() {
		return CLIENT_SECRET;
	}

	public void setCLIENT_SECRET(String CLIENT_SECRET) {
		this.CLIENT_SECRET = CLIENT_SECRET;
	}

	public void setFLURRY_API_KEY(String FLURRY_API_KEY) {
		this.FLURRY_API_KEY = FLURRY_API_KEY;
	}

	public void setLINKEDIN_CLIENT_ID(String LINKEDIN_CLIENT_ID) {
		this.LINKEDIN_CLIENT_ID = LINKEDIN_CLIENT_ID;
	}

	public void setLINKEDIN_CLIENT_SECRET(String LINKEDIN_CLIENT_SECRET) {
		this.LINKEDIN_CLIENT_SECRET = LINKEDIN_CLIENT_SECRET;
	}

	public void setGCM_SENDER_ID(String GCM_SENDER_ID) {
		this.GCM_SENDER_ID = GCM_SENDER_ID;
	}
}
