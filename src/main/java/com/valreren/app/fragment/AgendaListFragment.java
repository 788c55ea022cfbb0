/*
 * Lists the current event's agenda items. When the tag manager holds an active day for this
 * section type, it keeps only the items whose start falls on that day.
 */
package com.valreren.app.fragment;

import com.valreren.app.application.ValrerenContext;
import com.valreren.app.filter.Filter;
import com.valreren.app.manager.AgendaItemManager;
import com.valreren.app.model.AgendaItem;
import com.valreren.app.model.Model;
import com.valreren.app.repository.Repository;

import java.util.HashMap;

/**
 * The agenda items, limited to the active day of the section type when one is chosen.
 */
public class AgendaListFragment extends ValrerenListFragment {

	@Override
	protected Repository<AgendaItem> getRepository() {
		return ValrerenContext.getInstance().getDatabaseManager().getAgendaRepository();
	}

	@Override
	protected void addFilters(HashMap<String, Filter> listFilters) {
		// The section type comes from the hosting activity's intent, where HomeActivity puts it.
		String sectionType = getActivity().getIntent().getStringExtra("section_type");
		// Read on every updateList call, so a newly chosen day takes effect at the next refresh; a
		// null day adds no filter.
		final Long day = ValrerenContext.getInstance().getTagManager().getActiveDay(sectionType);
		if (day != null) {
			listFilters.put("FILTER_TYPE_DAY", new Filter() {
				@Override
				public boolean accept(Model item) {
					return AgendaItemManager.dayOf(((AgendaItem) item).start) == day;
				}
			});
		}
	}
}
