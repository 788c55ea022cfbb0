package com.valreren.app.filter;

import com.valreren.app.model.Model;

/**
 * Keeps the items that carry one tag.
 */
public class TagFilter implements Filter {
	private String tagId;

	public TagFilter(String tagId) {
		this.tagId = tagId;
	}

	public boolean accept(Model item) {
		return item.tags != null && item.tags.contains(tagId);
	}
}
