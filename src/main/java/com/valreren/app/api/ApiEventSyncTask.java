/*
 * Fetches the event list in the background. It posts the basic data with the global access token
 * to the event endpoint, parses the answer, and stores each event. An event not yet stored is
 * created, and a stored one is overwritten only while its downloaded flag is false, so downloaded
 * events keep their local copy. The listener receives every parsed event, whether stored or not,
 * under action 20.
 */
package com.valreren.app.api;

import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.listener.ApiTaskListener;
import com.valreren.app.model.AppEvent;
import com.valreren.app.oauth.OAuth2Client;
import com.valreren.app.oauth.Token;
import com.valreren.app.parser.EventsParser;
import com.valreren.app.repository.AppEventRepository;

import java.io.IOException;

/**
 * Fetches the event list. New events are created; existing ones are updated only while not
 * downloaded. Returns the parsed events.
 */
public class ApiEventSyncTask extends ApiTask {

	public ApiEventSyncTask(ApiTaskListener listener) {
		super(listener);
	}

	@Override
	protected Object doAction() throws ApiException, IOException {
		OAuth2Client client = valrerenContext.getApiManager().getClient();
		Token token = client.getGlobalAccessToken();

		EventsParser eventsParser = new EventsParser(token.postResource(client, token, "/api/event/", valrerenContext.getBasicData(null)));
		eventsParser.parser();

		AppEventRepository appEventRepository = valrerenContext.getDatabaseManager().getAppEventRepository();
		for (AppEvent appEvent : eventsParser.events) {
			AppEvent existAppEvent = appEventRepository.findOneById(appEvent.id);
			if (existAppEvent == null) {
				appEventRepository.create(appEvent);
			} else if (!existAppEvent.downloaded) {
				appEventRepository.update(appEvent);
			}
		}
		return eventsParser.events;
	}

	@Override
	protected Integer getAction() {
		return 20;
	}
}
