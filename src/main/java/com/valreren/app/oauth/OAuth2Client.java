package com.valreren.app.oauth;

import com.valreren.app.api.exception.ApiException;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.application.config.PrivateAppConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * OAuth2 client of the API server (meta-data com.valreren.app.API_URL) with the private config's
 * client id and secret.
 */
public class OAuth2Client {
	String serverUrl;
	private ApiManager apiManager;

	public OAuth2Client(ApiManager apiManager) {
		this.apiManager = apiManager;
		this.serverUrl = ValrerenContext.getInstance().getConfigString("com.valreren.app.API_URL");
	}

	/**
	 * Returns the kept client-credentials token, asking the server for one when there is none.
	 */
	public Token getGlobalAccessToken() throws IOException, ApiException {
		if (apiManager.token == null) {
			PrivateAppConfig config = ValrerenContext.getInstance().getPrivateAppConfig();
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("grant_type", "client_credentials"));
			data.add(new BasicNameValuePair("client_id", config.getCLIENT_ID()));
			data.add(new BasicNameValuePair("client_secret", config.getCLIENT_SECRET()));
			Token anonymous = new Token();
			anonymous.access_token = "";
			apiManager.token = new Gson().fromJson(anonymous.postResource(this, anonymous, "/oauth/v2/token", data), Token.class);
		}
		return apiManager.token;
	}
}
