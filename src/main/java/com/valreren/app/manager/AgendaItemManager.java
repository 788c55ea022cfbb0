package com.valreren.app.manager;

import com.valreren.app.adapter.header.AgendaDayHeader;
import com.valreren.app.model.AgendaItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AgendaItemManager {

	/**
	 * The items by start, with an AgendaDayHeader before the first item of each day.
	 */
	public List<Object> groupInDays(List<AgendaItem> agendaItems) {
		ArrayList<AgendaItem> items = new ArrayList<AgendaItem>(agendaItems);
		Collections.sort(items, new Comparator<AgendaItem>() {
			@Override
			public int compare(AgendaItem a, AgendaItem b) {
				return Long.valueOf(a.start).compareTo(b.start);
			}
		});
		List<Object> groups = new ArrayList<Object>();
		long lastDay = -1;
		for (AgendaItem item : items) {
			long day = dayOf(item.start);
			if (day != lastDay) {
				groups.add(new AgendaDayHeader(day));
				lastDay = day;
			}
			groups.add(item);
		}
		return groups;
	}

	/**
	 * The start of the local day of the time, in milliseconds.
	 */
	public static long dayOf(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
