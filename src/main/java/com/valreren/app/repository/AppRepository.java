/*
 * Repository of apps in the app table, with a lookup by name.
 */
package com.valreren.app.repository;

import android.database.sqlite.SQLiteDatabase;

import com.valreren.app.model.App;

import java.util.ArrayList;

public class AppRepository extends Repository<App> {

	public AppRepository(SQLiteDatabase db) {
		super(db, "app", App.class);
	}

	/**
	 * Returns the first app stored under the name, in row order, or null when there is none.
	 */
	public App findOneByName(String name) {
		ArrayList<App> apps = find("name = ?", name);
		return apps.isEmpty() ? null : apps.get(0);
	}
}
