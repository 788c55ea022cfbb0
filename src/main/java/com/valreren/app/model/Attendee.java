package com.valreren.app.model;

/**
 * An attendee of the event.
 */
public class Attendee extends Model {
}
