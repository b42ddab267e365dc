package com.obvizo.v2.core.searchv4.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.searchv4.fragments.SearchFragment;

/**
 * The search screen of a section, opened with the extras "sectionId" and "keyword": the section's
 * SearchFragment, which takes the extras as its arguments and searches for the keyword.
 */
public class SearchActivityClassic extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			SearchFragment fragment = new SearchFragment();
			fragment.setArguments(getIntent().getExtras());
			fragment.showBackButton(true);
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
