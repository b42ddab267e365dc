package com.obvizo.v2.core.common.activities;

import android.content.Intent;

/**
 * Receives the app's links opened from outside (its web domain and custom scheme, see the
 * manifest) and hands the valid ones to the splash screen, which opens them once the app started.
 */
public class ExternalOpeningActivity extends AbsExternalOpeningActivity {

	@Override
	protected Intent getStartupActivityIntent() {
		return new Intent(this, SplashscreenActivity.class);
	}
}
