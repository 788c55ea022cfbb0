package com.valreren.app.model;

import java.util.ArrayList;

/**
 * What every stored object has: its id, the event it belongs to, and the texts, categories and
 * tags that lists show and filter on.
 */
public class Model {
	public String id;
	public String event_id;
	public String name;
	public String description;
	public ArrayList<String> categories;
	public ArrayList<String> tags;

	@Override
	public String toString() {
		return name;
	}
}
