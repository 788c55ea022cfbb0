/*
 * Configures the shared list screen for attendees: AttendeeListFragment supplies the list, the tag
 * menu is turned on with the current event's entries of the tag repository, and the day menu stays
 * off. A tapped attendee's name and description travel as extras to DetailActivity, which hands
 * them to its detail fragment.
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
import com.valreren.app.adapter.TagMenuAdapter;
import com.valreren.app.fragment.AttendeeListFragment;
import com.valreren.app.fragment.ValrerenDetailFragment;
import com.valreren.app.model.Model;

/**
 * The attendees of a section, with the tag filter of the tag repository.
 */
public class AttendeeListActivity extends ValrerenListActivity {

	@Override
	protected Fragment getListFragment() {
		return new AttendeeListFragment();
	}

	@Override
	protected boolean isTagsEnabled() {
		return true;
	}

	@Override
	protected DayMenuAdapter getDaysAdapter() {
		// days are not enabled here, so no day menu asks for it
		return null;
	}

	@Override
	protected ListAdapter getTagAdapter() {
		TagMenuAdapter tagMenuAdapter = new TagMenuAdapter(this);
		// Null filters ask for every tag of the current event; the adapter sorts them by name and
		// puts the all row first.
		tagMenuAdapter.setItems(valrerenContext.getDatabaseManager().getTagRepository().getAllByFilter(valrerenContext.getCurrentAppEvent().id, null));
		return tagMenuAdapter;
	}

	@Override
	protected ValrerenDetailFragment getDetailFragment() {
		return new ValrerenDetailFragment();
	}

	@Override
	protected void populateArguments(Bundle arguments, AdapterView<?> parent, View view, int position, long id) {
		ValrerenDetailFragment.putItem(arguments, (Model) parent.getItemAtPosition(position));
	}

	@Override
	protected void initIntent(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getDetailIntent(this, DetailActivity.class);
		Bundle arguments = new Bundle();
		// The Bundle a detail fragment would take as arguments becomes the intent's extras.
		populateArguments(arguments, parent, view, position, id);
		startActivity(intent.putExtras(arguments));
	}
}
