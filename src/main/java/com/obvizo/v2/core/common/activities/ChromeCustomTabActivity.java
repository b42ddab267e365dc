package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CustomTabsServiceController;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils.NavigationAnimationType;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

public class ChromeCustomTabActivity extends Activity{

	private String url;
	private String mSectionId;
	private NavigationAnimationType animationType;
	private boolean onPausedCalled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onPausedCalled = false;
		url = getIntent().getStringExtra("url");
		mSectionId =getIntent().getStringExtra("sectionId");
		
		// Without this extra animationType stays null, no animations are set and the close icon
		// stays null.
		if (getIntent().hasExtra("navigationAnimation"))
			animationType = (NavigationAnimationType) getIntent().getSerializableExtra("navigationAnimation");
		
		startChromeCustomTab();
	}

	public void startChromeCustomTab(){
		// create a custom tab builder
		CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder(CustomTabsServiceController.instance().getCustomTabsSession());
		
		// Customize the chrome styling
		tabBuilder.setToolbarColor(Settings.getGbsettingsNavbarBackgroundcolor());
		tabBuilder.setShowTitle(true);
		tabBuilder.addDefaultShareMenuItem();
		tabBuilder.setSecondaryToolbarColor(Settings.getGbsettingsNavbarBackgroundcolor());

		Bitmap iconClose = null;
		// animations & cross icon
		if (animationType != null) {
			switch (animationType) {
				case VERTICAL:
					tabBuilder.setStartAnimations(this, R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
					// A zero enter animation leaves the previous screen still while the tab slides
					// down.
					tabBuilder.setExitAnimations(this, 0, R.anim.swipe_out_top_to_bottom);
					// Vertical opening shows a cross tinted with the section's back-button color,
					// matching a modal-style dismiss.
					iconClose =UiUtils.drawableToBitmap(UiUtils.createIconDrawableColorWithPressedState(DataManager.getVectorDrawableFromResource(R.drawable.cross),NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(mSectionId)));
					break;
				case LATERAL:
					tabBuilder.setStartAnimations(this, R.anim.activity_forward_enter_lateral_animation,
							R.anim.activity_forward_exit_lateral_animation);
					tabBuilder.setExitAnimations(this, R.anim.activity_back_enter_lateral_animation,
							R.anim.activity_back_exit_lateral_animation);
					
					GBSettingsImage backButton = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(mSectionId);
					// Lateral opening reuses the section's back-button image so closing looks like
					// going back.
					Drawable dr = DataManager.instance().getSettingsDrawable(backButton.getImageUrl());
					iconClose =  UiUtils.createColoredBitmap(dr, NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(mSectionId));
					break;
			}
		}

		// Generate and set the cross icon
		int iconCloseSize = UiUtils.convertDpToPixel(24);
		tabBuilder.setCloseButtonIcon(UiUtils.resizeScaledBitmap(iconClose, iconCloseSize, iconCloseSize));

		// and launch the desired Url with CustomTabsIntent
		CustomTabsIntent customTabsIntent = tabBuilder.build();
		// A missing "url" extra makes Uri.parse fail here.
		customTabsIntent.launchUrl(this, Uri.parse(url));
	}


	/**
	 * When we're back from Chrome Custom tab, we consider this activity is finished,
	 * it will redirect us to the navigation if it was opened from a notification,
	 * or return us in the previous activity.
	 *
	 * onPause allows to avoid going to previous activity when opening CCT and use the devices back button
	 * We're toggling the boolean onPausedCalled: true the first time we pause the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Launching the tab pauses this activity; the flag marks that the tab has been shown, so
		// the next onResume means the user came back.
		onPausedCalled = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If onPause has been called.
		if (onPausedCalled) {
			// launch navigation if notification
			if (getIntent().getBooleanExtra("isNotification", false)) {
				Intent intent = NavigationAndDetailsFactory.getNavigationIntent(this, null);
				if(intent != null) {
					// CLEAR_TOP returns to an existing navigation screen instead of stacking
					// another one on top when opened from a notification.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
			// Finishing on return keeps the back button from landing on this empty activity.
			finish();
		}
	}
}
