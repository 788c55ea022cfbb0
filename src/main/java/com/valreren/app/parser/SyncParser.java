package com.valreren.app.parser;

import com.valreren.app.model.AgendaItem;
import com.valreren.app.model.AppEvent;
import com.valreren.app.model.Attendee;
import com.valreren.app.model.Section;
import com.valreren.app.model.Tag;
import com.valreren.app.model.Tag2;

import java.util.ArrayList;

/**
 * The content of an event sync: the event and what is stored under it.
 */
public class SyncParser {
	public Content content;

	public static class Content {
		public Data data;
	}

	public static class Data {
		public AppEvent event;
		public ArrayList<Section> sections;
		public ArrayList<AgendaItem> agenda_items;
		public ArrayList<Attendee> attendees;
		public ArrayList<Tag> tags;
		public ArrayList<Tag2> tags2;
	}
}
