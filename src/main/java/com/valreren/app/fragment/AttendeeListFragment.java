/*
 * Lists the current event's attendees, with only the tag and category filters that
 * ValrerenListFragment applies.
 */
package com.valreren.app.fragment;

import com.valreren.app.application.ValrerenContext;
import com.valreren.app.model.Attendee;
import com.valreren.app.repository.Repository;

public class AttendeeListFragment extends ValrerenListFragment {

	@Override
	protected Repository<Attendee> getRepository() {
		return ValrerenContext.getInstance().getDatabaseManager().getAttendeeRepository();
	}
}
