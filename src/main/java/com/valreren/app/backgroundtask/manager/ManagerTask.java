package com.valreren.app.backgroundtask.manager;

import com.valreren.app.api.ApiTask;

import java.util.ArrayList;

/**
 * Queues API tasks; launch starts the queued ones in order.
 */
public class ManagerTask {
	private ArrayList<ApiTask> tasks = new ArrayList<ApiTask>();

	public void addTask(ApiTask task) {
		tasks.add(task);
	}

	public void launch() {
		for (ApiTask task : tasks) {
			task.execute();
		}
		tasks.clear();
	}
}
