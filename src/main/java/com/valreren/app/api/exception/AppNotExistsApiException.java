package com.valreren.app.api.exception;

/**
 * The config server knows no app by the given name or code.
 */
public class AppNotExistsApiException extends ApiException {
}
