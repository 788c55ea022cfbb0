package com.valreren.app.model;

/**
 * An agenda item; start is in milliseconds.
 */
public class AgendaItem extends Model {
	public long start;
}
