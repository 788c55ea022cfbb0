/*
 * Accepts an item only when its categories are present and contain the given category id.
 */
package com.valreren.app.filter;

import com.valreren.app.model.Model;

/**
 * Keeps the items of one category.
 */
public class CategoryFilter implements Filter {
	private String categoryId;

	public CategoryFilter(String categoryId) {
		this.categoryId = categoryId;
	}

	public boolean accept(Model item) {
		return item.categories != null && item.categories.contains(categoryId);
	}
}
