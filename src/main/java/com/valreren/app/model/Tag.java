/*
 * A tag model that hands its id and name to the tag menu adapter.
 */
package com.valreren.app.model;

import com.valreren.app.adapter.TagMenuAdapter;

/**
 * A tag of attendees.
 */
public class Tag extends Model implements TagMenuAdapter.TagMenuAdapterInterface {

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
