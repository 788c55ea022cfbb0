/*
 * Fills a list with the current event's items from a subclass's repository. The shared filters map
 * holds lasting filters such as the tag filter. updateList copies that map, adds the category
 * filter from the arguments and any subclass filters, and asks the repository for the matching
 * items. The list first fills when the view is created; later filter changes show only after
 * another updateList call. Clicks go to the hosting activity, which must implement
 * OnItemSelectedListener.
 */
package com.valreren.app.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valreren.app.application.ValrerenContext;
import com.valreren.app.filter.CategoryFilter;
import com.valreren.app.filter.Filter;
import com.valreren.app.filter.TagFilter;
import com.valreren.app.model.Model;
import com.valreren.app.repository.Repository;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the current event's items of a section, kept by the filters and the category argument;
 * a selected item goes to the activity.
 */
public abstract class ValrerenListFragment extends ListFragment {
	public HashMap<String, Filter> filters = new HashMap<String, Filter>();

	public interface OnItemSelectedListener {
		void onItemSelected(AdapterView<?> parent, View view, int position, long id);
	}

	public void initTagFilter(String tagId) {
		// The fixed key means a new tag replaces the previous tag filter rather than adding a
		// second one.
		filters.put("FILTER_TYPE_TAG", new TagFilter(tagId));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateList();
	}

	public void updateList() {
		// Working on a copy keeps the category and day filters out of the shared map, so they are
		// rebuilt on every call.
		HashMap<String, Filter> listFilters = new HashMap<String, Filter>(filters);
		String categoryId = getArguments().getString("com.valreren.app.fragment.base.ValrerenBaseFragment.ARG_CATEGORY_ID");
		if (categoryId != null) {
			listFilters.put("categories", new CategoryFilter(categoryId));
		}
		addFilters(listFilters);
		ValrerenContext valrerenContext = ValrerenContext.getInstance();
		// The repository's result is copied, so the adapter holds its own list.
		setListAdapter(new ArrayAdapter<Model>(getActivity(), android.R.layout.simple_list_item_1,
				new ArrayList<Model>(getRepository().getAllByFilter(valrerenContext.getCurrentAppEvent().id, listFilters))));
	}

	/**
	 * Lets a subclass add filters of its own to those of one listing.
	 */
	protected void addFilters(HashMap<String, Filter> listFilters) {
	}

	protected abstract Repository<? extends Model> getRepository();

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		((OnItemSelectedListener) getActivity()).onItemSelected(listView, view, position, id);
	}
}
