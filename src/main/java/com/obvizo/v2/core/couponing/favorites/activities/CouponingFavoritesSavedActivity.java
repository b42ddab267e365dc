package com.obvizo.v2.core.couponing.favorites.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The coupons the user saved.
 */
public class CouponingFavoritesSavedActivity extends AppCompatActivity {
}
