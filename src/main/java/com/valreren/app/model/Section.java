/*
 * A section model with its display fields, plus a static table from icon names to drawable
 * resources.
 */
package com.valreren.app.model;

import com.valreren.app.R;

import java.util.HashMap;

/**
 * A section of an event; type names the screen that shows it.
 */
public class Section extends Model {
	public static final HashMap<String, Integer> iconResources = new HashMap<String, Integer>();

	static {
		// Only these three names are mapped; any other name gets null from the map.
		iconResources.put("icon_type_gallery", R.drawable.icon_type_gallery);
		iconResources.put("icon_type_attendees", R.drawable.icon_type_attendees);
		iconResources.put("icon_type_agenda", R.drawable.icon_type_agenda);
	}

	public String type, icon, iconUrl, empty_label, category;
	public boolean colored;

	/**
	 * Both a null and an empty url count as none.
	 */
	public boolean hasIconUrl() {
		return iconUrl != null && iconUrl.length() > 0;
	}

	public boolean hasColored() {
		return colored;
	}
}
