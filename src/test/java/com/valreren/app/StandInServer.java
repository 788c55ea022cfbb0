/*
 * Base class for the Robolectric tests. A Python stub server runs once per test class and serves a
 * temp JSON file, and before each test that file is reset from stubs/data.json. Tests change what
 * the server returns by editing the file through readData and writeData. API tasks run their
 * background work inline, and run drains the main looper so a task's result has arrived by the
 * time it returns. install runs the download and loads both local configs, and most tests depend
 * on it.
 */
package com.valreren.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.valreren.app.api.ApiTask;
import com.valreren.app.api.DownloadAppTask;
import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.listener.ApiTaskListener;
import com.valreren.app.application.ValrerenContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Function;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: runs stubs/api_server.py on a copy of stubs/data.json on the port that the
 * manifest names, and runs API tasks to their end.
 */
public abstract class StandInServer {
	/**
	 * Shared by every test in the class; the server reads it and the helpers below read and
	 * rewrite it.
	 */
	protected static File data;
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		data = File.createTempFile("data", ".json");
		// Needs python3 on the PATH and uses the fixed port 8080. Error output is merged into
		// standard output so the single read below can see it.
		server = new ProcessBuilder("python3", "stubs/api_server.py", data.getPath(), "8080").redirectErrorStream(true).start();
		// Blocks until the server prints its first line, which marks it as ready. If the process
		// exits silently, readLine returns null and setup goes on.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopServer() throws InterruptedException {
		// Waits for the process to exit before the data file is deleted.
		server.destroyForcibly().waitFor();
		data.delete();
	}

	@Before
	public void resetData() throws Exception {
		// Each test starts from the pristine sample data, so edits from an earlier test do not
		// carry over.
		Files.copy(Paths.get("stubs/data.json"), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Registers Picasso's content provider so Picasso has a context in each test.
		Robolectric.setupContentProvider(PicassoProvider.class);
		// tasks run their background work at once; results still come through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Drains work still posted to the main looper so it does not spill into the next test.
	 */
	@After
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static JsonObject readData() throws Exception {
		return new Gson().fromJson(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), JsonObject.class);
	}

	/**
	 * Tests expect the server to serve the new content on its next request.
	 */
	protected static void writeData(JsonObject json) throws Exception {
		Files.write(data.toPath(), new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Returns the first event of the first app, which holds the sample event's agenda items and
	 * gallery.
	 */
	protected static JsonObject sampleEvent(JsonObject json) {
		return json.getAsJsonArray("apps").get(0).getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject();
	}

	/** What a task handed its listener. */
	public static class Result implements ApiTaskListener {
		public Integer action;
		public Object object;
		public ApiException exception;

		/**
		 * Start, message and progress callbacks are ignored; only the final outcome is recorded.
		 */
		public void onTaskStarted() {
		}

		public void setMessage(String message) {
		}

		public void setProgress(int totalItems, int actualItem) {
		}

		public void onTaskFinished(Integer action, Object object, ApiException e) {
			this.action = action;
			this.object = object;
			this.exception = e;
		}
	}

	/**
	 * The factory receives the Result to use as the task's listener. execute does the background
	 * work inline, because of the executor set in resetData, and the idle then delivers
	 * onTaskFinished. Fields stay null if the task never finishes.
	 */
	protected static Result run(Function<Result, ApiTask> newTask) throws Exception {
		Result result = new Result();
		newTask.apply(result).execute();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/** Installs the sample app and loads its configs, as HomeActivity does. */
	protected static void install() throws Exception {
		// The download's outcome is not checked here, so a failed download shows up only in later
		// assertions.
		run(result -> new DownloadAppTask(result, "sampleapp"));
		ValrerenContext.getInstance().loadLocalPrivateAppConfig("sampleapp");
		ValrerenContext.getInstance().loadLocalPublicAppConfig("sampleapp");
	}
}
