/*
 * Shows a section's gallery images grouped by category, with a full-screen pager and a share
 * action. On each resume it queues an API task through the shared ManagerTask. When that task
 * reports action 45, the returned map of category key to image list is rendered as an optional
 * header plus a grid for each category. Tapping a cell opens a ViewPager over that category's list
 * and keeps imageShare pointing at the visible image; the share menu item downloads that image
 * with Picasso and offers it through a chooser. Back closes the pager before leaving the activity,
 * and the options menu must exist before any tap because initPager uses shareItem.
 */
package com.valreren.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreren.app.R;
import com.valreren.app.activity.base.ValrerenDrawerActivity;
import com.valreren.app.api.ApiGalleryImages2Task;
import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.listener.ApiTaskListener;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.backgroundtask.manager.ManagerTask;
import com.valreren.app.helper.ColorFaker;
import com.valreren.app.model.Section;
import com.valreren.app.parser.gson.GalleryImagesParser;
import com.valreren.app.parser.gson.GalleryImagesParser.Image;
import com.valreren.app.ui.widget.CustomImageView;
import com.valreren.app.ui.widget.ExpandableHeightGridView;
import com.valreren.app.utils.BitmapTools;
import com.valreren.app.utils.ImageDownloader;
import com.valreren.app.utils.Tools;
import com.valreren.app.utils.image.asynctask.BitmapCacheTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GalleryActivity2 extends ValrerenDrawerActivity implements
		ApiTaskListener {

	ValrerenContext valrerenContext = ValrerenContext.getInstance();
	ManagerTask managerTask = valrerenContext.getManagerTask();
	/**
	 * Maps a category key to its images, with the key "NA" meaning uncategorized; it stays null
	 * until the first successful load and is replaced whole on each later one.
	 */
	private HashMap<String, ArrayList<Image>> map;
	private ViewGroup categoriesLayout;
	private ViewPager viewPager;
	private MenuItem shareItem;
	/**
	 * Non-null while the pager is open, so a rebuilt options menu keeps the share item visible.
	 */
	Integer selectedPosition = null;
	/**
	 * The image on the visible pager page; set on each tap and on each page selection.
	 */
	private Image imageShare = null;
	// Picasso holds a Target weakly, so the pending share target is kept here
	private Target shareTarget;
	private MenuItem loadingItem;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		categoriesLayout = (ViewGroup) findViewById(R.id.categories);
		Section section = getSection();
		TextView noImagesInfo = (TextView) findViewById(R.id.no_items_message);
		CustomImageView noitemImage = (CustomImageView) findViewById(R.id.no_items_icon);

		// A null or empty label keeps whatever text the layout already holds.
		if (section.empty_label != null && section.empty_label.length() > 0) {
			noImagesInfo.setText(section.empty_label);
		}

		int dashBoardMenuItemColor = Color.parseColor(ColorFaker
				.dashBoardMenuItemColor());

		if (section != null) {
			// A known icon name uses a bundled resource; any other icon is fetched from iconUrl,
			// and tinting is applied here only when that bitmap is already cached.
			if (Section.iconResources.containsKey(section.icon)) {
				noitemImage.setImageResource(Section.iconResources
						.get(section.icon));
				noitemImage.applyColor();
			} else {
				BitmapCacheTask task = new BitmapCacheTask(this, noitemImage,
						section.iconUrl, valrerenContext.getCurrentAppEvent().id);
				if (!task.isCached()) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					// Tint when the section has its own icon URL and asks for colour, or when the
					// app-wide flag is on and the icon is not the custom type.
					if (section.hasIconUrl() == true
							&& section.hasColored() == true) {
						Tools.applyColor(noitemImage, dashBoardMenuItemColor);
					} else if (valrerenContext
							.getConfigBoolean("com.valreren.app.MENU_ICON_COLORED")
							&& !section.icon.equals("icon_type_custom"))
						Tools.applyColor(noitemImage, dashBoardMenuItemColor);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queued on every resume, so returning to the activity reloads the images and updateLists
		// rebuilds the screen.
		managerTask.addTask(new ApiGalleryImages2Task(this, valrerenContext
				.getCurrentAppEvent(), getSection().id, null));
		managerTask.launch();
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_gallery_2;
	}

	@Override
	public void onTaskStarted() {
		// do nothing
	}

	@Override
	public void setMessage(String message) {
		// do nothing
	}

	@Override
	public void setProgress(int totalItems, int actualItem) {
		// do nothing
	}

	@Override
	public void onTaskFinished(Integer action, Object object, ApiException e) {

		if (e == null) {
			// Only action 45 is handled; an error or any other action leaves the current grids
			// unchanged.
			switch (action) {
			case 45:
				map = (HashMap<String, ArrayList<Image>>) object;
				updateLists();
				break;

			default:
				break;
			}
		}

	}

	private void updateLists() {
		// Clearing first stops a repeated load from stacking duplicate headers and grids.
		categoriesLayout.removeAllViews();
		View wrapper = findViewById(R.id.no_items_wrapper);
		if (map.size() == 0) {
			wrapper.setVisibility(View.VISIBLE);
		} else {
			wrapper.setVisibility(View.GONE);

			Point size = new Point();
			Display display = getWindowManager().getDefaultDisplay();
			display.getSize(size);
			// Screen width is split evenly into square cells, e.g. 1080 px with 3 columns gives
			// 360 px per cell; integer division drops any remainder.
			int width = size.x;

			// HashMap iteration order is unspecified, so the on-screen order of categories is not
			// guaranteed.
			for (final String key : map.keySet()) {

				// A single uncategorized group is shown without a header
				if (map.size() > 1 || !key.equals("NA")) {
					TextView textView = new TextView(this);
					textView.setText(retrieveTitle(key));
					textView.setPadding(Tools.dpToPx(this, 15),
							Tools.dpToPx(this, 15), Tools.dpToPx(this, 0),
							Tools.dpToPx(this, 15));
					textView.setTextSize(17);
					categoriesLayout.addView(textView);
				}

				ExpandableHeightGridView gridView = new ExpandableHeightGridView(
						this);

				gridView.setNumColumns(getResources().getInteger(
						R.integer.nb_items_gallery_2));
				gridView.setExpanded(true);
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setHorizontalSpacing(Tools.dpToPx(this, 1));
				gridView.setVerticalSpacing(Tools.dpToPx(this, 1));
				gridView.setGravity(Gravity.CENTER);
				GalleryImageAdapter galleryImageAdapter = new GalleryImageAdapter(
						this);
				// setItems keeps this same list object and sorts it in place by order, so the list
				// in map is sorted too and a grid position indexes the same image in initPager.
				galleryImageAdapter.setItems(map.get(key));
				galleryImageAdapter.setImageWidth(width
						/ getResources().getInteger(
								R.integer.nb_items_gallery_2));
				gridView.setAdapter(galleryImageAdapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						selectedPosition = position;
						initPager(key, position);

					}
				});

				categoriesLayout.addView(gridView);
			}
		}
	}

	private void initPager(final String key, int position) {
		viewPager = (ViewPager) findViewById(R.id.imagesPager);
		viewPager.setVisibility(View.VISIBLE);
		// shareItem is assigned in onCreateOptionsMenu, so this relies on the menu having been created
		// before a cell is tapped.
		shareItem.setVisible(true);
		CommentImagePageAdapter adapter = new CommentImagePageAdapter();
		adapter.setItems(map.get(key));
		// Set directly because the listener below is added after setCurrentItem, so the initial
		// page never reaches onPageSelected.
		imageShare = map.get(key).get(position);
		// Listeners from an earlier tap still refer to their own key; left in place, setCurrentItem
		// and later swipes would overwrite imageShare with images from that category.
		viewPager.clearOnPageChangeListeners();
		// Each tap builds a fresh adapter over the tapped category's list.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				imageShare = map.get(key).get(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private String retrieveTitle(String key) {
		if (key.equals("NA")) {
			return getString(R.string.uncategorized);
		}
		// Named categories take their title from the first image, which requires a non-empty list.
		return map.get(key).get(0).category.title;
	}

	@Override
	public void onBackPressed() {
		// With the pager open, Back only hides it and clears the selection, so the next menu
		// rebuild hides share again.
		if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
			viewPager.setVisibility(View.GONE);
			shareItem.setVisible(false);
			selectedPosition = null;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Pages are inflated fresh for each position and not recycled; each inflated view doubles as
	 * the page key.
	 */
	private class CommentImagePageAdapter extends PagerAdapter {

		ArrayList<Image> images = new ArrayList<GalleryImagesParser.Image>();

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(
					R.layout.comment_image_detail_item, null, false);

			Image image = images.get(position);

			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			TextView dateView = (TextView) view.findViewById(R.id.date);
			TextView body = (TextView) view.findViewById(R.id.body);

			final ProgressBar loading = (ProgressBar) view
					.findViewById(R.id.loading);
			// An empty or null title hides the caption; setText still runs either way.
			if (image.title == null || image.title.length() == 0) {
				body.setVisibility(View.GONE);
			}
			body.setText(image.title);

			// The spinner is hidden only on success, so a failed load leaves it spinning.
			Picasso.get().load(image.photo.detail_big).into(imageView, new Callback()  {
				@Override
				public void onSuccess() {
					loading.setVisibility(View.GONE);

				}

				@Override
				public void onError(Exception e) {

				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast requires the root of comment_image_detail_item to be a RelativeLayout,
			// otherwise a ClassCastException is thrown.
			container.removeView((RelativeLayout) object);
		}

		public void setItems(ArrayList<Image> images) {
			this.images = images;
		}

	}

	/**
	 * Feeds one category's images into a grid of square cells, reusing cell views through a Holder
	 * kept in the view tag.
	 */
	private class GalleryImageAdapter extends BaseAdapter {

		ArrayList<Image> images = new ArrayList<GalleryImagesParser.Image>();
		private Context context;
		Integer imageWidth;

		public GalleryImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int i) {
			return images.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			Holder holder = new Holder();
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.comment_image_list_item, null);
				holder.photo = (ImageView) view.findViewById(R.id.image);
				// Size is fixed only when a cell is inflated, so setImageWidth must run before the
				// grid first lays out; recycled cells keep their first size.
				holder.photo.getLayoutParams().height = imageWidth;
				holder.photo.getLayoutParams().width = imageWidth;
				holder.loading = (ProgressBar) view.findViewById(R.id.loading);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
				// A recycled cell may have had its spinner hidden by an earlier image, so it is
				// shown again before the new download.
				holder.loading.setVisibility(View.VISIBLE);
			}

			Image image = (Image) getItem(i);
			// Held weakly so a pending download does not keep the progress bar alive after its
			// cell is discarded.
			final WeakReference<ProgressBar> loading = new WeakReference<ProgressBar>(
					holder.loading);
			ImageDownloader downloader = new ImageDownloader();

			downloader.download(image.photo.list, holder.photo,
					valrerenContext.getCurrentAppEvent(), valrerenContext
							.getPhotoManager().getGalleryListConfig(),
					new Runnable() {

						@Override
						public void run() {
							ProgressBar tempProgressBar = loading.get();

							if (tempProgressBar != null) {
								tempProgressBar.setVisibility(View.GONE);
							}
						}
					});

			return view;
		}

		public void setItems(ArrayList<Image> images) {
			this.images = images;
			sort();
		}

		private void sort() {
			// Ascending by order; explicit comparisons avoid the overflow that subtracting the
			// values could cause, and Collections.sort is stable, so equal orders keep their
			// relative position.
			Collections.sort(images, new Comparator<Image>() {

				@Override
				public int compare(Image i1, Image i2) {
					return (i1.order < i2.order ? -1
							: (i1.order > i2.order ? 1 : 0));
				}
			});

		}

		public void setImageWidth(int imageWidth) {
			this.imageWidth = imageWidth;
		}

		private class Holder {
			public ProgressBar loading;
			public ImageView photo;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.gallery_comment, menu);
		// Kept in fields because initPager and onBackPressed toggle these items later.
		shareItem = menu.findItem(R.id.menu_item_share);
		loadingItem = menu.findItem(R.id.menu_item_refresh);
		loadingItem.setVisible(false);
		// After a rebuild with the pager open, share stays visible.
		if (selectedPosition == null) {
			shareItem.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.menu_item_share:
			// Without a current image the tap is still consumed and nothing happens.
			if (imageShare != null) {
				shareImage();
			}
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void shareImage() {

		if (imageShare != null) {

			// The loaded bitmap, the current image id and the event's formatted hashtag go to
			// BitmapTools to build the share intent; load failures are ignored.
			shareTarget = new Target() {

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}

				@Override
				public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
					Intent shareIntent = BitmapTools.generateShareIntent(
							GalleryActivity2.this, bitmap, imageShare.id,
							valrerenContext.getCurrentAppEvent().getHashTagFormatted());
					startActivity(Intent.createChooser(shareIntent, "Share Image"));
				}

				@Override
				public void onBitmapFailed(Exception e, Drawable errorDrawable) {
				}
			};

			// Each share request replaces the previous target, so only the latest download stays
			// strongly referenced.
			Picasso.get().load(imageShare.photo.detail_big).into(shareTarget);
		}
	}
}
