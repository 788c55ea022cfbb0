package com.valreren.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valreren.app.fragment.ValrerenDetailFragment;

/**
 * Shows an item's details on phones; the intent's extras are the detail fragment's arguments.
 */
public class DetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ValrerenDetailFragment fragment = new ValrerenDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
