/*
 * Drives HomeActivity, whose start installs the sample app or refreshes its config and then lists
 * the event's sections. Tests tap rows and check the intent each tap starts. After editing the
 * server data, a restart updates the app config but leaves the stored event name unchanged. With
 * the server stopped, start shows an error toast and an empty list.
 */
package com.valreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valreren.app.activity.AgendaListActivity;
import com.valreren.app.activity.AttendeeListActivity;
import com.valreren.app.activity.GalleryActivity2;
import com.valreren.app.activity.HomeActivity;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.repository.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends StandInServer {

	/**
	 * Idles the main looper so the install or refresh started on creation reaches the list.
	 */
	private HomeActivity start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/**
	 * Returns the intent the tap started, or null if the row started nothing.
	 */
	private Intent tap(HomeActivity home, int position) {
		ListView sections = home.getListView();
		sections.performItemClick(null, position, position);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void firstStartInstallsAndOpensSectionsThenRestartRefreshesConfig() throws Exception {
		HomeActivity home = start();
		ListView sections = home.getListView();
		assertEquals(3, sections.getCount());
		assertEquals("Photos Attendees Workshops", sections.getItemAtPosition(0) + " " + sections.getItemAtPosition(1) + " " + sections.getItemAtPosition(2));
		Intent gallery = tap(home, 0);
		assertEquals(GalleryActivity2.class.getName(), gallery.getComponent().getClassName());
		assertEquals("s_gallery", gallery.getStringExtra("section_id"));
		assertEquals(AttendeeListActivity.class.getName(), tap(home, 1).getComponent().getClassName());
		Intent agenda = tap(home, 2);
		assertEquals(AgendaListActivity.class.getName(), agenda.getComponent().getClassName());
		assertEquals("agenda", agenda.getStringExtra("section_type"));
		// The Workshops row opens the agenda narrowed to its category through the CATEGORY_ID
		// extra.
		assertEquals("cat_workshop", agenda.getStringExtra(HomeActivity.CATEGORY_ID));

		JsonObject json = readData();
		json.getAsJsonArray("apps").get(0).getAsJsonObject().getAsJsonObject("config").addProperty("default_locale", "es");
		// Both the locale and the event name change on the server, but only the locale is expected
		// to be stored after the restart.
		sampleEvent(json).addProperty("name", "Renamed");
		writeData(json);
		start();
		DatabaseManager db = ValrerenContext.getInstance().getDatabaseManager();
		assertEquals("es", db.getAppRepository().findOneByName("sampleapp").default_locale);
		assertEquals("Sample Conference", db.getAppEventRepository().findOneById("ev1").name);
	}

	@Test
	public void startWithoutServerShowsTheError() throws Exception {
		// With the process gone, the start request fails. The finally block starts a new server so
		// later tests and the class teardown still have one.
		stopServer();
		try {
			HomeActivity home = start();
			// The toast text carries the exception's class name.
			assertTrue(ShadowToast.getTextOfLatestToast().contains("ApiException"));
			assertEquals(0, home.getListView().getCount());
		} finally {
			startServer();
		}
	}
}
