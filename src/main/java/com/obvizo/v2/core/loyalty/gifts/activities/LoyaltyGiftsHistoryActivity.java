/*
 * Hosts the gifts list fragment in its redeemed mode, with a back button, as a screen of its own
 * for the section passed in the intent.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment;

/**
 * The gifts the user redeemed, from the loyalty backend.
 */
public class LoyaltyGiftsHistoryActivity extends AppCompatActivity {

	private static final String EXTRA_SECTION_ID = "EXTRA_SECTION_ID";

	public static void startActivity(Context context, String sectionId) {
		Intent intent = new Intent(context, LoyaltyGiftsHistoryActivity.class);
		intent.putExtra(EXTRA_SECTION_ID, sectionId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself, so it is added only on
		// a first creation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, LoyaltyGiftsListFragment.newInstance(getIntent().getStringExtra(EXTRA_SECTION_ID), true)).commit();
		}
	}
}
