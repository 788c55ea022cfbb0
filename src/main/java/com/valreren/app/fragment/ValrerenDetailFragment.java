/*
 * Shows one item as plain text: putItem writes its name and description into a Bundle, and
 * onCreateView prints them with a blank line between. The fragment must have these arguments set
 * before its view is created.
 */
package com.valreren.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valreren.app.model.Model;
import com.valreren.app.utils.Tools;

/**
 * Shows an item's name and text, given as the arguments "name" and "description".
 */
public class ValrerenDetailFragment extends Fragment {

	public static void putItem(Bundle arguments, Model item) {
		arguments.putString("name", item.name);
		arguments.putString("description", item.description);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		int padding = Tools.dpToPx(getActivity(), 16);
		text.setPadding(padding, padding, padding, padding);
		// String concatenation prints a missing name or description as the word null.
		text.setText(getArguments().getString("name") + "\n\n" + getArguments().getString("description"));
		return text;
	}
}
