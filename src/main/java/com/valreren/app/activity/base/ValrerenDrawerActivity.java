/*
 * Base for the section screens: onCreate sets the layout a subclass names, and getSection looks up
 * the section whose id came in the section_id extra. The tag and day menus stay off unless a
 * subclass overrides the two switches.
 */
package com.valreren.app.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valreren.app.application.ValrerenContext;
import com.valreren.app.model.Section;

/**
 * Base of the section screens: sets the screen's layout and finds its section from the
 * section_id extra.
 */
public abstract class ValrerenDrawerActivity extends FragmentActivity {
	protected ValrerenContext valrerenContext = ValrerenContext.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewLayout());
	}

	protected abstract int getContentViewLayout();

	protected Section getSection() {
		String sectionId = getIntent().getStringExtra("section_id");
		// Without the extra there is no lookup, and the result is null.
		return sectionId == null ? null : valrerenContext.getDatabaseManager().getSectionRepository().findOneById(sectionId);
	}

	protected boolean isTagsEnabled() {
		return false;
	}

	protected boolean isDaysEnabled() {
		return false;
	}
}
