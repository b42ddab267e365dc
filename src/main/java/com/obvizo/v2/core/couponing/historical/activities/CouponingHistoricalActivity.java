package com.obvizo.v2.core.couponing.historical.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The coupons the user already used.
 */
public class CouponingHistoricalActivity extends AppCompatActivity {
}
