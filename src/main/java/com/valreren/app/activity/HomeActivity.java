/*
 * Starts the app from its launcher list. While the install flag in the preferences is false, it
 * queues a download of the app named in the manifest meta-data. Otherwise it loads the stored
 * configs, lists the current event's sections and, when checkForUpdates is set, queues a config
 * refresh. Queued tasks start at launch, and their results come back through onTaskFinished, which
 * shows the app when the action is 41. A tapped section opens a screen chosen by its type.
 */
package com.valreren.app.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valreren.app.api.ApiAppConfigTask;
import com.valreren.app.api.DownloadAppTask;
import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.listener.ApiTaskListener;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.backgroundtask.manager.ManagerTask;
import com.valreren.app.model.Section;

/**
 * The launcher: installs the app on first start, else refreshes its config when due, and lists
 * the current event's sections; a tapped section opens its screen.
 */
public class HomeActivity extends ListActivity implements ApiTaskListener {
	/**
	 * Key of the optional category extra passed to the section screen.
	 */
	public static final String CATEGORY_ID = "com.valreren.app.activity.HomeActivity.CATEGORY_ID";

	ValrerenContext valrerenContext = ValrerenContext.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appName = valrerenContext.getConfigString("com.valreren.app.APP_NAME");
		ManagerTask managerTask = valrerenContext.getManagerTask();
		if (!valrerenContext.getAppPref().config.installed) {
			managerTask.addTask(new DownloadAppTask(this, appName));
		} else {
			showApp(appName);
			// The flag is cleared before queuing, so later onCreate calls in the same process,
			// such as after a rotation, queue no second refresh until resetCheckForUpdates sets it
			// again.
			if (valrerenContext.checkForUpdates) {
				valrerenContext.checkForUpdates = false;
				managerTask.addTask(new ApiAppConfigTask(this));
			}
		}
		// Starts whichever task was queued above; ManagerTask empties its queue after starting
		// them.
		managerTask.launch();
	}

	private void showApp(String appName) {
		// The private config supplies the app name that getBasicData and getApp read, so it is
		// loaded before anything here uses them.
		valrerenContext.loadLocalPrivateAppConfig(appName);
		valrerenContext.loadLocalPublicAppConfig(appName);
		setListAdapter(new ArrayAdapter<Section>(this, android.R.layout.simple_list_item_1,
				valrerenContext.getDatabaseManager().getSectionRepository().getAllByFilter(valrerenContext.getCurrentAppEvent().id, null)));
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		Section section = (Section) listView.getItemAtPosition(position);
		// A null or unknown type falls through to the attendee screen, because equals is called on
		// the literals.
		Class<?> screen = "gallery".equals(section.type) ? GalleryActivity2.class
				: "agenda".equals(section.type) ? AgendaListActivity.class : AttendeeListActivity.class;
		Intent intent = new Intent(this, screen);
		intent.putExtra("section_id", section.id);
		intent.putExtra("section_type", section.type);
		if (section.category != null) {
			intent.putExtra(CATEGORY_ID, section.category);
		}
		startActivity(intent);
	}

	@Override
	public void onTaskStarted() {
	}

	@Override
	public void setMessage(String message) {
	}

	@Override
	public void setProgress(int totalItems, int actualItem) {
	}

	@Override
	public void onTaskFinished(Integer action, Object object, ApiException e) {
		if (e != null) {
			// A failure from either task is shown as a toast, and the list is left as it was.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		} else if (action == 41) {
			// On action 41 the result is taken as the app name; other actions that finish without
			// an error are ignored.
			showApp((String) object);
		}
	}
}
