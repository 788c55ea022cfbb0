/*
 * Configures the shared list screen for agenda items: AgendaListFragment supplies the list, the
 * tag and day menus are both turned on, and tapping an item shows its name and description. The
 * day menu copies the days of getDaysAdapter2 into a DayMenuAdapter so that an all-days row comes
 * first, and the tag menu lists the current event's tag2 entries. initIntent builds the detail
 * Bundle with populateArguments and sends it as the extras of DetailActivity, which uses them as
 * its fragment's arguments.
 */
package com.valreren.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.valreren.app.activity.base.ValrerenListActivity;
import com.valreren.app.adapter.DayMenuAdapter;
import com.valreren.app.adapter.DayMenuAdapter2;
import com.valreren.app.adapter.TagMenuAdapter;
import com.valreren.app.fragment.AgendaListFragment;
import com.valreren.app.fragment.ValrerenDetailFragment;
import com.valreren.app.model.Model;

import java.util.ArrayList;

/**
 * The agenda items of a section, with the tag filter of the tag2 repository and the day filter.
 */
public class AgendaListActivity extends ValrerenListActivity {

	@Override
	protected Fragment getListFragment() {
		return new AgendaListFragment();
	}

	@Override
	protected boolean isTagsEnabled() {
		return true;
	}

	@Override
	protected boolean isDaysEnabled() {
		return true;
	}

	@Override
	protected DayMenuAdapter getDaysAdapter() {
		// Each day is copied by position, so day i of the source becomes row i + 1 here; three
		// days give four rows, the first being all days.
		DayMenuAdapter2 days = getDaysAdapter2();
		ArrayList<Object> items = new ArrayList<Object>();
		for (int i = 0; i < days.getCount(); i++) {
			items.add(days.getItem(i));
		}
		DayMenuAdapter dayMenuAdapter = new DayMenuAdapter(this);
		dayMenuAdapter.setItems(items);
		return dayMenuAdapter;
	}

	@Override
	protected ListAdapter getTagAdapter() {
		TagMenuAdapter tagMenuAdapter = new TagMenuAdapter(this);
		// Null filters ask for every tag2 entry of the current event; the adapter then sorts them
		// by name and puts the all row first.
		tagMenuAdapter.setItems(valrerenContext.getDatabaseManager().getTag2Repository().getAllByFilter(valrerenContext.getCurrentAppEvent().id, null));
		return tagMenuAdapter;
	}

	@Override
	protected ValrerenDetailFragment getDetailFragment() {
		return new ValrerenDetailFragment();
	}

	@Override
	protected void populateArguments(Bundle arguments, AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's item must be a Model; only its name and description go into the
		// arguments.
		ValrerenDetailFragment.putItem(arguments, (Model) parent.getItemAtPosition(position));
	}

	@Override
	protected void initIntent(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getDetailIntent(this, DetailActivity.class);
		Bundle arguments = new Bundle();
		populateArguments(arguments, parent, view, position, id);
		startActivity(intent.putExtras(arguments));
	}
}
