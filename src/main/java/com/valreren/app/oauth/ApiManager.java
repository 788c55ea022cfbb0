package com.valreren.app.oauth;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands out the OAuth2 client and keeps its token.
 */
public class ApiManager {
	Token token;

	public OAuth2Client getClient() {
		return new OAuth2Client(this);
	}

	/**
	 * Pairs named prefix[key] for each entry of the map.
	 */
	public List<NameValuePair> getValuePairs(String prefix, Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			pairs.add(new BasicNameValuePair(prefix + "[" + entry.getKey() + "]", entry.getValue()));
		}
		return pairs;
	}

	public void deleteToken() {
		token = null;
	}
}
