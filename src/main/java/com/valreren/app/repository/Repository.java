/*
 * Keeps one model type in its own SQLite table. The id, event_id and name columns serve queries,
 * and the whole object is stored as Gson JSON. Reads decode only the json column and return rows
 * in insertion order. getAllByFilter narrows rows in memory, and the transaction methods pass
 * straight to the shared database.
 */
package com.valreren.app.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valreren.app.filter.Filter;
import com.valreren.app.model.Model;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores one model type in a table of id, event id, name and the object as JSON.
 */
public class Repository<T extends Model> {
	protected SQLiteDatabase db;
	protected String table;
	private Class<T> type;
	private Gson gson = new Gson();

	public Repository(SQLiteDatabase db, String table, Class<T> type) {
		this.db = db;
		this.table = table;
		this.type = type;
		// id is the primary key, so inserting an id that is already present fails instead of
		// replacing the row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id TEXT PRIMARY KEY, event_id TEXT, name TEXT, json TEXT)");
	}

	private ContentValues values(T item) {
		ContentValues values = new ContentValues();
		values.put("id", item.id);
		values.put("event_id", item.event_id);
		values.put("name", item.name);
		// The whole object is stored here. The other columns only copy fields for querying, and
		// reads rebuild items from this JSON alone.
		values.put("json", gson.toJson(item));
		return values;
	}

	public void create(T item) {
		db.insert(table, null, values(item));
	}

	public void update(T item) {
		// Rewrites all four columns of the row with the item's id. It changes nothing when no row
		// has that id.
		db.update(table, values(item), "id = ?", new String[] { item.id });
	}

	public T findOneById(String id) {
		ArrayList<T> items = find("id = ?", id);
		return items.isEmpty() ? null : items.get(0);
	}

	protected ArrayList<T> find(String where, String... args) {
		ArrayList<T> items = new ArrayList<T>();
		// Ordering by rowid returns rows in the order they were inserted.
		Cursor cursor = db.query(table, new String[] { "json" }, where, args, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				// Fields absent from the stored JSON are left at their defaults by Gson.
				items.add(gson.fromJson(cursor.getString(0), type));
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * The event's items (all items when eventId is null) that every filter accepts.
	 */
	public ArrayList<T> getAllByFilter(String eventId, Map<String, Filter> filters) {
		// find(null) passes no where clause, so every row of the table is read.
		ArrayList<T> items = eventId == null ? find(null) : find("event_id = ?", eventId);
		if (filters != null) {
			for (Iterator<T> iterator = items.iterator(); iterator.hasNext();) {
				T item = iterator.next();
				for (Filter filter : filters.values()) {
					// An item failing any filter is dropped and the remaining filters are skipped.
					// A null or empty filter map keeps every item.
					if (!filter.accept(item)) {
						iterator.remove();
						break;
					}
				}
			}
		}
		return items;
	}

	public void deleteByEventId(String eventId) {
		db.delete(table, "event_id = ?", new String[] { eventId });
	}

	public void delete(String id) {
		db.delete(table, "id = ?", new String[] { id });
	}

	/**
	 * Calls go begin, setTransactionSuccessful, end. Ending without marking success rolls the
	 * changes back.
	 */
	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}
}
