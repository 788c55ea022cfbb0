package com.valreren.app.api.exception;

/**
 * A failed API call: a refused request, a bad answer or a network error.
 */
public class ApiException extends Exception {

	public ApiException() {
		super();
	}

	public ApiException(String message) {
		super(message);
	}
}
