/*
 * A stored match item whose id, name and update time come from the config's match item.
 */
package com.valreren.app.model;

/**
 * A stored match item.
 */
public class MatchItem extends Model {
	public String updatedAt;

	public void parseFromParse(com.valreren.app.parser.gson.data.MatchItem matchItem) {
		id = matchItem.id;
		name = matchItem.name;
		updatedAt = matchItem.updatedAt;
	}
}
