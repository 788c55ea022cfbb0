/*
 * Tests the agenda and attendee list screens after installing the sample app. open starts a list
 * activity for a section, with an optional category, and drains the main looper. Helpers reach the
 * ListFragment's list, the tag list and the day strip. The tests cover narrowing by category, tag
 * and day, a tag choice that lasts across reopened screens, today's day chosen by default, and
 * opening an item's details.
 */
package com.valreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valreren.app.activity.AgendaListActivity;
import com.valreren.app.activity.AttendeeListActivity;
import com.valreren.app.activity.DetailActivity;
import com.valreren.app.activity.HomeActivity;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivitiesTest extends StandInServer {

	@Before
	public void installApp() throws Exception {
		// Fixes the time zone so agenda timestamps fall on the same days on every machine. It is
		// set before install so stored data is read under UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		install();
	}

	/**
	 * The category extra is added only when categoryId is non-null; without it the whole section
	 * is listed.
	 */
	private FragmentActivity open(Class<? extends FragmentActivity> screen, String sectionId, String type, String categoryId) {
		Intent intent = new Intent().putExtra("section_id", sectionId).putExtra("section_type", type);
		if (categoryId != null) {
			intent.putExtra(HomeActivity.CATEGORY_ID, categoryId);
		}
		FragmentActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private FragmentActivity agenda(String categoryId) {
		return open(AgendaListActivity.class, "s_agenda", "agenda", categoryId);
	}

	private ListView list(FragmentActivity activity) {
		// Items are shown by the ListFragment with id list_fragment, not by a ListView in the
		// activity layout.
		return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.list_fragment)).getListView();
	}

	/**
	 * Passes the position as the id as well, then idles so the list reflects the click before
	 * anything is asserted.
	 */
	private void click(AdapterView<?> view, int position) {
		view.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AdapterView<?> days(FragmentActivity activity) {
		return (AdapterView<?>) activity.findViewById(R.id.day_list_2);
	}

	@Test
	public void listsTheSectionsItemsWithinTheCategory() {
		assertEquals(4, list(open(AttendeeListActivity.class, "s_attendees", "attendees", null)).getCount());
		// Without a category the agenda shows all five items; cat_workshop narrows it to two,
		// across two days.
		assertEquals(5, list(agenda(null)).getCount());

		FragmentActivity workshops = agenda("cat_workshop");
		assertEquals(2, list(workshops).getCount());
		assertEquals("Android workshop", list(workshops).getItemAtPosition(0).toString());
		assertEquals(2, days(workshops).getAdapter().getCount());
	}

	/**
	 * Row 0 is read from its rendered view and the others through getItemAtPosition. The result is
	 * a comma-separated line such as "All, Organizer, Speaker, Sponsor".
	 */
	private String tagNames(FragmentActivity activity) {
		ListView tags = (ListView) activity.findViewById(R.id.tag_list);
		String names = ((TextView) tags.getAdapter().getView(0, null, tags)).getText().toString();
		for (int i = 1; i < tags.getCount(); i++) {
			names += ", " + tags.getItemAtPosition(i);
		}
		return names;
	}

	@Test
	public void tagFilterNarrowsIsRememberedAndClears() {
		assertEquals("All, Organizer, Speaker, Sponsor", tagNames(open(AttendeeListActivity.class, "s_attendees", "attendees", null)));
		FragmentActivity activity = agenda(null);
		assertEquals("All, Advanced, Beginner, Mobile", tagNames(activity));

		// Position 3 is Mobile, which narrows the five agenda items to two and shows its name as
		// the active tag.
		click((ListView) activity.findViewById(R.id.tag_list), 3);
		assertEquals(2, list(activity).getCount());
		assertEquals("Mobile", ((TextView) activity.findViewById(R.id.active_tag)).getText().toString());

		// A new agenda screen opens still narrowed to Mobile, so the tag choice outlives the
		// activity.
		activity = agenda(null);
		assertEquals(2, list(activity).getCount());
		// Position 0, All, clears the tag: all five items come back and the label returns to its
		// prompt.
		click((ListView) activity.findViewById(R.id.tag_list), 0);
		assertEquals(5, list(activity).getCount());
		assertEquals("Filter by tag", ((TextView) activity.findViewById(R.id.active_tag)).getText().toString());
	}

	@Test
	public void dayStripNarrowsToADayAndTappingAgainClears() {
		// Attendee lists hide the day strip.
		assertEquals(View.GONE, days(open(AttendeeListActivity.class, "s_attendees", "attendees", null)).getVisibility());

		FragmentActivity activity = agenda(null);
		assertEquals(2, days(activity).getAdapter().getCount());
		// The second day holds two of the five items. Tapping the selected day again clears the
		// day filter.
		click(days(activity), 1);
		assertEquals(2, list(activity).getCount());
		assertTrue(days(activity).getChildAt(1).isSelected());

		click(days(activity), 1);
		assertEquals(5, list(activity).getCount());
	}

	@Test
	public void todayIsPreselectedOnFirstOpen() throws Exception {
		JsonObject json = readData();
		// Moves the first agenda item to now and installs again, because the @Before install used
		// the unchanged data. Opening the agenda then preselects today, which holds only that
		// item.
		sampleEvent(json).getAsJsonArray("agenda_items").get(0).getAsJsonObject().addProperty("start", System.currentTimeMillis());
		writeData(json);
		install();

		FragmentActivity activity = agenda(null);
		assertEquals(1, list(activity).getCount());
		assertEquals("Opening keynote", list(activity).getItemAtPosition(0).toString());
	}

	@Test
	public void selectingAnItemOpensItsDetails() {
		FragmentActivity activity = agenda(null);
		// Tapping the first item starts DetailActivity. Building that activity from the same
		// intent shows the item's title and description.
		click(list(activity), 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());

		ViewGroup content = (ViewGroup) Robolectric.buildActivity(DetailActivity.class, details).setup().get().findViewById(android.R.id.content);
		assertEquals("Opening keynote\n\nWelcome to Sample Conference.", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
