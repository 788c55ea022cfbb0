package com.valreren.app.model;

/**
 * A tag of agenda items.
 */
public class Tag2 extends Tag {
}
