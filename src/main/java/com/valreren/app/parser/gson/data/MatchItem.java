package com.valreren.app.parser.gson.data;

/**
 * A match item as the app config sends it.
 */
public class MatchItem {
	public String id;
	public String name;
	public String updatedAt;
}
