/*
 * Drives GalleryActivity2 for the sample gallery section under Robolectric. open starts the
 * activity and returns the container that holds a header and a grid for each category. Tests read
 * that container, tap grid cells to open the full-screen pager, and use Back to close it. The
 * share helper then waits for Picasso to load the image behind the share action and returns the
 * intent that was sent. The options menu is kept in a field so tests can check when the share item
 * is visible.
 */
package com.valreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valreren.app.activity.GalleryActivity2;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivity2Test extends StandInServer {
	/**
	 * Both fields are set by open and read by the helpers, so open must run before shareShown or
	 * share.
	 */
	private GalleryActivity2 activity;
	private Menu menu;

	@Before
	public void installApp() throws Exception {
		install();
	}

	/**
	 * Creates the options menu by hand on a RoboMenu so share visibility can be checked. It then
	 * idles the main looper so the loaded gallery is laid out before the container is returned.
	 */
	private ViewGroup open() {
		Intent intent = new Intent().putExtra("section_id", "s_gallery").putExtra("section_type", "gallery");
		activity = Robolectric.buildActivity(GalleryActivity2.class, intent).setup().get();
		menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewGroup) activity.findViewById(R.id.categories);
	}

	private boolean shareShown() {
		return menu.findItem(R.id.menu_item_share).isVisible();
	}

	/**
	 * Children alternate between a header TextView and its GridView, so the headers sit at even
	 * indices.
	 */
	private String title(ViewGroup categories, int index) {
		return ((TextView) categories.getChildAt(index)).getText().toString();
	}

	@Test
	public void showsOneGridPerCategoryUncategorizedLast() {
		ViewGroup categories = open();

		// Six children are three categories, each a header plus a grid: Day two, Day one, then
		// Uncategorized.
		assertEquals(6, categories.getChildCount());
		assertEquals("Day two", title(categories, 0));
		assertEquals("Day one", title(categories, 2));
		assertEquals("Uncategorized", title(categories, 4));
		// Child 5 is the Uncategorized grid, which holds two images.
		assertEquals(2, ((GridView) categories.getChildAt(5)).getAdapter().getCount());
	}

	@Test
	public void onlyUncategorizedHasNoHeaderAndEmptyShowsMessage() throws Exception {
		JsonObject json = readData();
		JsonArray images = sampleEvent(json).getAsJsonObject("gallery").getAsJsonArray("s_gallery");
		for (JsonElement image : images) {
			// With no image in any category, all six images fall into the uncategorized group.
			// That group is shown as one grid with no header.
			image.getAsJsonObject().remove("category");
		}
		writeData(json);
		ViewGroup categories = open();
		assertEquals(1, categories.getChildCount());
		assertEquals(6, ((GridView) categories.getChildAt(0)).getAdapter().getCount());

		// An empty image list gives no children, and the empty-state message, icon and text appear
		// instead.
		sampleEvent(json).getAsJsonObject("gallery").add("s_gallery", new JsonArray());
		writeData(json);
		categories = open();
		assertEquals(0, categories.getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_items_wrapper).getVisibility());
		assertEquals("No photos yet", ((TextView) activity.findViewById(R.id.no_items_message)).getText().toString());
		assertNotNull(((ImageView) activity.findViewById(R.id.no_items_icon)).getDrawable());
	}

	@Test
	public void tappingACellOpensThePagerAndBackClosesIt() {
		// Child 1 is the grid of the first category.
		GridView grid = (GridView) open().getChildAt(1);
		assertFalse(shareShown());

		// Tapping position 1 should open the pager on page 1 and show the share item.
		grid.performItemClick(null, 1, 1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.imagesPager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(shareShown());

		// Back closes the pager and hides the share item, but does not finish the activity.
		activity.onBackPressed();
		assertEquals(View.GONE, pager.getVisibility());
		assertFalse(shareShown());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Triggers the share item, then polls up to 100 rounds. Each round sleeps 100 ms of real time
	 * so Picasso's worker can load the image, then advances the looper clock 250 ms so its batched
	 * result is delivered. Polling stops once a chooser has started. If none starts, chooser stays
	 * null and the unwrap below throws. The method returns the SEND intent wrapped inside the
	 * chooser.
	 */
	private Intent share() throws InterruptedException {
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_item_share));
		// Picasso holds the share target weakly: a collection while it loads must not lose it
		System.gc();
		Intent chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			// Picasso batches its results for 200 ms of the looper clock
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			chooser = shadowOf(activity).getNextStartedActivity();
		}
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareSendsTheSwipedToImageWithTheHashtag() throws Exception {
		// Opens the first cell of the first category, then swipes to page 1. The shared image must
		// follow the current page, not the tapped cell.
		ViewGroup categories = open();
		((GridView) categories.getChildAt(1)).performItemClick(null, 0, 0);
		((ViewPager) activity.findViewById(R.id.imagesPager)).setCurrentItem(1);

		Intent send = share();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("#samplecon", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
		assertTrue(image.getPath().endsWith("/g4.png"));
		assertNotNull(activity.getContentResolver().openInputStream(image));

		// after Back, a tap on a later cell of another category shares that cell's image
		activity.onBackPressed();
		((GridView) categories.getChildAt(3)).performItemClick(null, 1, 1);
		// Child 3 is the grid of the second category; its cell at position 1 is g2.
		image = share().getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(image.getPath().endsWith("/g2.png"));
	}
}
