package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Maps navigation types to pairs of enter and exit animation resources used for activity
 * transitions.
 */
public class NavigationAnimationUtils
{
	/**
	 * Defines the lateral forward navigation animation
	 * @return lateral navigation animation
	 */
	public static NavigationAnimation getLateralForwardNavigation()
	{
		NavigationAnimation animation = new NavigationAnimation();
		animation.setEnterAnimation(R.anim.activity_forward_enter_lateral_animation);
		animation.setExitAnimation(R.anim.activity_forward_exit_lateral_animation);
		return animation;
	}
	
	/**
	 * Defines the lateral back navigation animation
	 * @return lateral navigation animation
	 */
	public static NavigationAnimation getLateralBackNavigation()
	{
		NavigationAnimation animation = new NavigationAnimation();
		animation.setEnterAnimation(R.anim.activity_back_enter_lateral_animation);
		animation.setExitAnimation(R.anim.activity_back_exit_lateral_animation);
		return animation;
	}
	
	/**
	 * Defines the vertical forward navigation animation
	 * @return vertical navigation animation
	 */
	public static NavigationAnimation getVerticalForwardNavigation()
	{
		NavigationAnimation animation = new NavigationAnimation();
		animation.setEnterAnimation(R.anim.swipe_in_bottom_to_top);
		animation.setExitAnimation(R.anim.stay_animation);
		return animation;
	}
	
	/**
	 * Defines the vertical back navigation animation
	 * @return vertical navigation animation
	 */
	public static NavigationAnimation getVerticalBackNavigation()
	{
		NavigationAnimation animation = new NavigationAnimation();
		// An enter value of 0 means the incoming screen has no animation; only the closing screen
		// slides down.
		animation.setEnterAnimation(0);
		animation.setExitAnimation(R.anim.swipe_out_top_to_bottom);
		return animation;
	}
	
	/**
	 * Defines the forward navigation animation for the given type
	 * @param animationType navigation animation type
	 * @return desired forward navigation animation
	 */
	public static NavigationAnimation getForwardAnimation(NavigationAnimationType animationType)
	{
		// NONE falls through to a NavigationAnimation created with its default values.
		NavigationAnimation navigationAnimation = new NavigationAnimation();
		switch (animationType)
		{
			case LATERAL:
				navigationAnimation = getLateralForwardNavigation();
				break;
			case VERTICAL:
				navigationAnimation = getVerticalForwardNavigation();
				break;
			default:
				break;
		}
		return navigationAnimation;
	}
	
	/**
	 * Defines the back navigation animation for the given type
	 * @param animationType navigation animation type
	 * @return desired back navigation animation
	 */
	public static NavigationAnimation getBackAnimation(NavigationAnimationType animationType)
	{
		NavigationAnimation navigationAnimation = new NavigationAnimation();
		switch (animationType)
		{
			case LATERAL:
				navigationAnimation = getLateralBackNavigation();
				break;
			case VERTICAL:
				navigationAnimation = getVerticalBackNavigation();
				break;
			default:
				break;
		}
		return navigationAnimation;
	}

	/**
	 * Defines the type of animation depending on the link scheme type of the context
	 * @param rootContext Context containing the current link info
	 * @return desired navigation animation
	 */
	public static NavigationAnimationType getAnimationType(GBLinkContextBundle rootContext) {
		// Lateral is the default; only some link scheme types combined with a source flag switch
		// to vertical.
		NavigationAnimationType navigationAnimationType = NavigationAnimationType.LATERAL;

		// The switch uses ordinal positions of the link scheme type, so reordering that enum
		// changes which links slide vertically.
		if(rootContext != null && rootContext.getGbLinkScheme() != null) {
			// cases are ordinals of the link scheme type
			switch (rootContext.getGbLinkScheme().getType().ordinal())
			{
				case 2:
				case 3:
				case 15:
					// if navigating from page in browsing mode in app,
					// navigate vertically display the detail page
					if(rootContext.isFromBrowsingMode())
						navigationAnimationType = NavigationAnimationType.VERTICAL;
					break;
				case 24:
					if(rootContext.isFromDetail())
						navigationAnimationType = NavigationAnimationType.VERTICAL;
					break;
				default:
					break;
			}
		}
		return navigationAnimationType;
	}

	public static NavigationAnimation getForwardAnimationFromContext(GBLinkContextBundle rootContext) {
		return getForwardAnimation(getAnimationType(rootContext));
	}

	public static void overrideBackAnimation(Activity activity)
	{
		overrideBackAnimation(activity, NavigationAnimationType.NONE);
	}

	/**
	 * The animation type stored in the intent under "navigationAnimation" wins; the given default
	 * is used only when it is absent or NONE.
	 */
	public static void overrideBackAnimation(Activity activity, NavigationAnimationType defaultAnimationType)
	{
		NavigationAnimationType navigationAnimationType = NavigationAnimationType.NONE;
		if(activity.getIntent().hasExtra("navigationAnimation"))
			navigationAnimationType = (NavigationAnimationType) activity.getIntent().getSerializableExtra("navigationAnimation");

		// fallback to default animation if none was provided in the intent
		if (navigationAnimationType == NavigationAnimationType.NONE)
			navigationAnimationType = defaultAnimationType;

		// With NONE no transition is overridden, so the system's default animation stays.
		if (navigationAnimationType != NavigationAnimationType.NONE)
		{
			NavigationAnimation backAnimation = NavigationAnimationUtils.getBackAnimation(navigationAnimationType);
			// Use animation to the appropriate destination
			activity.overridePendingTransition(backAnimation.getEnterAnimation(), backAnimation.getExitAnimation());
		}
	}

	public static void overrideForwardAnimation(Activity activity, NavigationAnimationType animationType)
	{
		if (animationType != NavigationAnimationType.NONE)
		{
			NavigationAnimation forwardAnimation = NavigationAnimationUtils.getForwardAnimation(animationType);
			// Use animation to the appropriate destination
			activity.overridePendingTransition(forwardAnimation.getEnterAnimation(), forwardAnimation.getExitAnimation());
		}
	}
	
	/**
	 * Opens a section's screen with the section's opening animation: a cover slides up from the
	 * bottom over the screen, any other one laterally.
	 */
	public static void overrideForwardAnimation(Activity activity, String sectionId)
	{
		overrideForwardAnimation(activity, Settings.getGbsettingsSectionsDetailOpeningAnimation(sectionId) == SettingsConstants.DetailOpeningAnimationType.COVER
				? NavigationAnimationType.VERTICAL : NavigationAnimationType.LATERAL);
	}

	/**
	 * NONE means the caller leaves the activity transition unchanged.
	 */
	public static enum NavigationAnimationType
	{
		LATERAL,
		VERTICAL,
		NONE
	}
}
