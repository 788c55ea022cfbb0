package com.valreren.app.adapter.header;

import java.util.Date;

/**
 * Heads the agenda items of one day.
 */
public class AgendaDayHeader {
	private Date date;

	public AgendaDayHeader(long day) {
		this.date = new Date(day);
	}

	public Date getDateToCompare() {
		return date;
	}
}
