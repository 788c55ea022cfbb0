package com.valreren.app.filter;

import com.valreren.app.model.Model;

/**
 * Tells which items a list keeps.
 */
public interface Filter {
	boolean accept(Model item);
}
