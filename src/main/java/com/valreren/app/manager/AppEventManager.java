/*
 * Writes an event sync's sections, agenda items, attendees and both tag kinds into their
 * repositories, each stamped with the synced event's id. It can also delete all of them again.
 * installAppEvent reports progress to the task in quarter steps. uninstallAppEvent removes the
 * event's items first and then the event row itself.
 */
package com.valreren.app.manager;

import com.valreren.app.api.ApiTask;
import com.valreren.app.model.AppEvent;
import com.valreren.app.model.Model;
import com.valreren.app.parser.SyncParser;
import com.valreren.app.repository.DatabaseManager;
import com.valreren.app.repository.Repository;

import java.util.List;

/**
 * Stores and removes what an event sync brings under its event.
 */
public class AppEventManager {
	private DatabaseManager databaseManager;

	public AppEventManager(DatabaseManager databaseManager) {
		this.databaseManager = databaseManager;
	}

	/**
	 * Stores the synced sections, agenda items, attendees and tags under the synced event,
	 * first removing what the event held when clearFirst is set.
	 */
	public void installAppEvent(SyncParser syncParser, boolean clearFirst, ApiTask task) {
		SyncParser.Data data = syncParser.content.data;
		// Without clearFirst, rows already in the tables stay. create only inserts, so an item
		// whose id is already stored is not replaced.
		if (clearFirst) {
			removeItems(data.event.id);
		}
		store(databaseManager.getSectionRepository(), data.sections, data.event.id);
		// Progress is out of 100 and rises by 25 after each stored group.
		task.setProgress(100, 25);
		store(databaseManager.getAgendaRepository(), data.agenda_items, data.event.id);
		task.setProgress(100, 50);
		store(databaseManager.getAttendeeRepository(), data.attendees, data.event.id);
		task.setProgress(100, 75);
		store(databaseManager.getTagRepository(), data.tags, data.event.id);
		// Both tag kinds share the last step, so progress goes from 75 to 100 only once both are
		// stored.
		store(databaseManager.getTag2Repository(), data.tags2, data.event.id);
		task.setProgress(100, 100);
	}

	/**
	 * A list the sync left out (null) stores nothing. Each item's event_id is overwritten before
	 * insert, so the stored column always names the synced event.
	 */
	private <T extends Model> void store(Repository<T> repository, List<T> items, String eventId) {
		if (items != null) {
			for (T item : items) {
				item.event_id = eventId;
				repository.create(item);
			}
		}
	}

	private void removeItems(String eventId) {
		databaseManager.getSectionRepository().deleteByEventId(eventId);
		databaseManager.getAgendaRepository().deleteByEventId(eventId);
		databaseManager.getAttendeeRepository().deleteByEventId(eventId);
		databaseManager.getTagRepository().deleteByEventId(eventId);
		databaseManager.getTag2Repository().deleteByEventId(eventId);
	}

	/**
	 * Items are deleted by the event's id before the event row goes.
	 */
	public void uninstallAppEvent(AppEvent appEvent) {
		removeItems(appEvent.id);
		databaseManager.getAppEventRepository().delete(appEvent.id);
	}
}
