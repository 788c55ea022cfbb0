package com.valreren.app.oauth;

import com.valreren.app.api.exception.ApiException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * An OAuth access token; posts form data to the API server with it.
 */
public class Token {
	public String access_token;

	/**
	 * Posts the pairs to the server path with this token and returns the body. A status other
	 * than 200 throws ApiException.
	 */
	public String postResource(OAuth2Client client, Token token, String path, List<NameValuePair> data) throws IOException, ApiException {
		HttpPost httpPost = new HttpPost(client.serverUrl.concat(path));
		httpPost.setHeader("Authorization", "Bearer ".concat(token.access_token));
		httpPost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(httpPost);
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new ApiException(response.getStatusLine().toString());
		}
		return body;
	}

	public Map postResource2(OAuth2Client client, Token token, String path, List<NameValuePair> data) throws IOException, ApiException {
		return new Gson().fromJson(postResource(client, token, path, data), Map.class);
	}
}
