package com.valreren.app.api.listener;

import com.valreren.app.api.exception.ApiException;

/**
 * Receives the progress and the result of an ApiTask on the main thread.
 */
public interface ApiTaskListener {

	void onTaskStarted();

	void setMessage(String message);

	void setProgress(int totalItems, int actualItem);

	void onTaskFinished(Integer action, Object object, ApiException e);
}
