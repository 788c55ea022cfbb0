package com.valreren.app.parser;

import com.google.gson.Gson;

import java.util.Map;

/**
 * An event sync read from the answer already parsed as a Map.
 */
public class SyncParser2 extends SyncParser {

	public SyncParser2(Map response) {
		Gson gson = new Gson();
		content = gson.fromJson(gson.toJsonTree(response.get("content")), Content.class);
	}
}
