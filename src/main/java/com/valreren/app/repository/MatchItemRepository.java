/*
 * Repository of match items that can prune every stored item whose id is not in a given list.
 */
package com.valreren.app.repository;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valreren.app.model.MatchItem;

import java.util.Collections;
import java.util.List;

public class MatchItemRepository extends Repository<MatchItem> {

	public MatchItemRepository(SQLiteDatabase db) {
		super(db, "match_item", MatchItem.class);
	}

	public void deleteNotInIds(List<String> ids) {
		// Builds one placeholder per id; for example, three ids give "id NOT IN (?,?,?)" bound to
		// those ids.
		String marks = TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
		db.delete(table, "id NOT IN (" + marks + ")", ids.toArray(new String[0]));
	}
}
