/*
 * Wraps AsyncTask so that API work runs off the main thread. doInBackground calls doAction, keeps
 * any ApiException and wraps any IOException in one. onPostExecute then hands the listener the
 * result, which is null after a failure, together with that exception and getAction's number.
 * Progress published through setProgress reaches the listener as total and actual item. As
 * AsyncTask allows, each instance can run once, and a null listener is tolerated at every step.
 */
package com.valreren.app.api;

import android.os.AsyncTask;

import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.listener.ApiTaskListener;
import com.valreren.app.application.ValrerenContext;

import java.io.IOException;

/**
 * Runs doAction in the background and hands its result, or its ApiException, to the listener
 * under the task's action number. IOExceptions reach the listener as ApiExceptions.
 */
public abstract class ApiTask extends AsyncTask<Void, Integer, Object> {
	protected ApiTaskListener listener;
	protected ValrerenContext valrerenContext = ValrerenContext.getInstance();
	private ApiException exception;

	public ApiTask(ApiTaskListener listener) {
		this.listener = listener;
	}

	protected abstract Object doAction() throws ApiException, IOException;

	protected abstract Integer getAction();

	public void setProgress(int totalItems, int actualItem) {
		publishProgress(totalItems, actualItem);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onTaskStarted();
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			return doAction();
		} catch (ApiException e) {
			exception = e;
		} catch (IOException e) {
			exception = new ApiException(e.toString());
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null) {
			listener.setProgress(values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (listener != null) {
			listener.onTaskFinished(getAction(), result, exception);
		}
	}
}
