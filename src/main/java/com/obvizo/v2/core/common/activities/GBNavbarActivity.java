package com.obvizo.v2.core.common.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens that show their own navbar (the comments and chat screens).
 */
public class GBNavbarActivity extends AppCompatActivity {
}
