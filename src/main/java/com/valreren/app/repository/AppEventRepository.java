/*
 * Repository of app events in the app_event table, using only the base storage.
 */
package com.valreren.app.repository;

import android.database.sqlite.SQLiteDatabase;

import com.valreren.app.model.AppEvent;

public class AppEventRepository extends Repository<AppEvent> {

	public AppEventRepository(SQLiteDatabase db) {
		super(db, "app_event", AppEvent.class);
	}
}
