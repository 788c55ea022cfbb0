package com.valreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valreren.app.api.ApiAppConfigTask;
import com.valreren.app.api.ApiGalleryImages2Task;
import com.valreren.app.api.DownloadAppTask;
import com.valreren.app.api.exception.AppNotExistsApiException;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.event.SynAppConfigEvent;
import com.valreren.app.repository.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTasksTest extends StandInServer {

	@Test
	public void downloadAppInstallsTheAppAndItsEvent() throws Exception {
		// On success the download hands back the app name as its result object.
		Result result = run(r -> new DownloadAppTask(r, "sampleapp"));
		ValrerenContext context = ValrerenContext.getInstance();
		DatabaseManager db = context.getDatabaseManager();

		assertEquals("sampleapp", result.object);
		assertTrue(context.getAppPref().config.installed);
		assertTrue(context.isAppDownloaded("sampleapp"));
		assertEquals("app1", db.getAppRepository().findOneByName("sampleapp").id);
		assertTrue(db.getAppEventRepository().findOneById("ev1").downloaded);
		assertEquals(3, db.getMatchItemRepository().getAllByFilter(null, null).size());
		// Reads the public config that the download stored, so the colour checks below see the
		// downloaded values.
		context.loadLocalPublicAppConfig("sampleapp");
		assertEquals("#2980b9", context.getPublicAppConfig().theme_ui_color);
		// This is the theme colour #2980b9 with C9 inserted after the #.
		assertEquals("#C92980b9", context.getPublicAppConfig().final_color_8);
		assertEquals(3, db.getSectionRepository().getAllByFilter("ev1", null).size());
		assertEquals(5, db.getAgendaRepository().getAllByFilter("ev1", null).size());
		assertEquals(4, db.getAttendeeRepository().getAllByFilter("ev1", null).size());
		assertEquals(3, db.getTagRepository().getAllByFilter("ev1", null).size());
		assertEquals(3, db.getTag2Repository().getAllByFilter("ev1", null).size());
	}

	@Test
	public void downloadUnknownAppFails() throws Exception {
		Result result = run(r -> new DownloadAppTask(r, "nosuchapp"));

		assertTrue(result.exception instanceof AppNotExistsApiException);
		// A failed download must not mark the app as installed.
		assertTrue(!ValrerenContext.getInstance().getAppPref().config.installed);
	}

	@Test
	public void appConfigReportsOnlyChangesAndDropsRemovedMatchItems() throws Exception {
		install();
		// Right after install, server and local config match, so the task reports no change and
		// returns null.
		assertNull(run(r -> new ApiAppConfigTask(r)).object);

		JsonObject json = readData();
		JsonObject app = json.getAsJsonArray("apps").get(0).getAsJsonObject();
		app.getAsJsonObject("config").addProperty("default_locale", "es");
		// Drops one of the three match items, so after the sync the repository should hold 3 - 1 =
		// 2.
		app.getAsJsonArray("match_items").remove(0);
		writeData(json);
		Result result = run(r -> new ApiAppConfigTask(r));

		assertEquals("es", ((SynAppConfigEvent) result.object).app.default_locale);
		DatabaseManager db = ValrerenContext.getInstance().getDatabaseManager();
		assertEquals("es", db.getAppRepository().findOneByName("sampleapp").default_locale);
		assertEquals(2, db.getMatchItemRepository().getAllByFilter(null, null).size());
	}

	@Test
	public void galleryImagesAreGroupedByCategoryUncategorizedLast() throws Exception {
		install();
		ValrerenContext context = ValrerenContext.getInstance();
		Result result = run(r -> new ApiGalleryImages2Task(r, context.getCurrentAppEvent(), "s_gallery"));

		LinkedHashMap<String, ArrayList<?>> map = (LinkedHashMap<String, ArrayList<?>>) result.object;
		// Categories keep the order the task produced: c2 before c1, and the uncategorized group
		// "NA" always last.
		assertEquals("[c2, c1, NA]", map.keySet().toString());
		assertEquals(2, map.get("NA").size());
		assertNotNull(map.get("c1"));
	}
}
