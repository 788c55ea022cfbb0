/*
 * Turns the event list JSON into AppEvent objects.
 */
package com.valreren.app.parser;

import com.valreren.app.model.AppEvent;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Reads the event list of /api/event/.
 */
public class EventsParser {
	private String response;
	public ArrayList<AppEvent> events;
	private ArrayList<AppEvent> content;

	public EventsParser(String response) {
		this.response = response;
	}

	public void parser() {
		// Gson fills a fresh EventsParser from the JSON's content array. Until parser() runs,
		// events stays null.
		events = new Gson().fromJson(response, EventsParser.class).content;
	}
}
