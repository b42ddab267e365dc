/*
 * Shows the user's used coupons as a screen of their own, with one coupon list that covers the
 * whole window. The static startActivity puts the section id in the intent, and onCreate reads it
 * to build the list.
 */
package com.obvizo.v2.core.couponing.historical.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListBaseFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListVisualFragment;

/**
 * The coupons the user already used, from the couponing backend; a coupon opens its detail.
 */
public class CouponingHistoricalActivity extends AppCompatActivity {

	private static final String EXTRA_SECTION_ID = "EXTRA_SECTION_ID";

	public static void startActivity(Context context, String sectionId) {
		Intent intent = new Intent(context, CouponingHistoricalActivity.class);
		intent.putExtra(EXTRA_SECTION_ID, sectionId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved instance state means the fragment manager already puts the list back, so adding
		// a new one here would stack a second list.
		if (savedInstanceState == null) {
			CouponingListBaseFragment fragment = (CouponingListBaseFragment) CouponingListVisualFragment.newInstance(getIntent().getStringExtra(EXTRA_SECTION_ID), -1);
			// This request type makes a click in the list open COUPON_DETAILS and sets the navbar
			// title for the used coupons.
			fragment.setUserCouponsRequest(GBCouponingApiManager.RequestType.GET_USER_HISTORICAL_COUPONS);
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
