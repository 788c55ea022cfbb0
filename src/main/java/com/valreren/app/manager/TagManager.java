/*
 * Remembers, for each section type, the tag id and the day last set as active. Both maps start
 * empty, so a getter returns null for a type never set, and a later set replaces the earlier
 * value.
 */
package com.valreren.app.manager;

import java.util.HashMap;

/**
 * The active tag and day of each section type.
 */
public class TagManager {
	private HashMap<String, String> activeTags = new HashMap<String, String>();
	private HashMap<String, Long> activeDays = new HashMap<String, Long>();

	public String getActiveTag(String sectionType) {
		return activeTags.get(sectionType);
	}

	public void setActiveTag(String sectionType, String tagId) {
		activeTags.put(sectionType, tagId);
	}

	public Long getActiveDay(String sectionType) {
		return activeDays.get(sectionType);
	}

	public void setActiveDay(String sectionType, Long day) {
		activeDays.put(sectionType, day);
	}
}
