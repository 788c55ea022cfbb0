/*
 * Opens valreren.db in the app's private storage and builds one repository per model on that
 * single database handle. Each repository's constructor creates its table if it is missing, so
 * building a DatabaseManager is enough to have every table ready. The getters return the same
 * repository instances on each call.
 */
package com.valreren.app.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valreren.app.model.AgendaItem;
import com.valreren.app.model.Attendee;
import com.valreren.app.model.Section;
import com.valreren.app.model.Tag;
import com.valreren.app.model.Tag2;

/**
 * Opens the app's database and hands out its repositories.
 */
public class DatabaseManager {
	private AppRepository appRepository;
	private AppEventRepository appEventRepository;
	private MatchItemRepository matchItemRepository;
	private Repository<Section> sectionRepository;
	private Repository<AgendaItem> agendaRepository;
	private Repository<Attendee> attendeeRepository;
	private Repository<Tag> tagRepository;
	private Repository<Tag2> tag2Repository;

	public DatabaseManager(Context context) {
		// MODE_PRIVATE keeps the file to this app. Each DatabaseManager opens its own handle, so
		// two managers hold two handles on one file.
		SQLiteDatabase db = context.openOrCreateDatabase("valreren.db", Context.MODE_PRIVATE, null);
		appRepository = new AppRepository(db);
		appEventRepository = new AppEventRepository(db);
		matchItemRepository = new MatchItemRepository(db);
		// Sections, agenda items, attendees and tags use the base Repository directly. Only apps,
		// events and match items have subclasses with extra queries.
		sectionRepository = new Repository<Section>(db, "section", Section.class);
		agendaRepository = new Repository<AgendaItem>(db, "agenda_item", AgendaItem.class);
		attendeeRepository = new Repository<Attendee>(db, "attendee", Attendee.class);
		tagRepository = new Repository<Tag>(db, "tag", Tag.class);
		// Tag2 extends Tag but gets its own table, so the two tag kinds never share rows.
		tag2Repository = new Repository<Tag2>(db, "tag2", Tag2.class);
	}

	public AppRepository getAppRepository() {
		return appRepository;
	}

	public AppEventRepository getAppEventRepository() {
		return appEventRepository;
	}

	public MatchItemRepository getMatchItemRepository() {
		return matchItemRepository;
	}

	public Repository<Section> getSectionRepository() {
		return sectionRepository;
	}

	public Repository<AgendaItem> getAgendaRepository() {
		return agendaRepository;
	}

	public Repository<Attendee> getAttendeeRepository() {
		return attendeeRepository;
	}

	public Repository<Tag> getTagRepository() {
		return tagRepository;
	}

	public Repository<Tag2> getTag2Repository() {
		return tag2Repository;
	}
}
