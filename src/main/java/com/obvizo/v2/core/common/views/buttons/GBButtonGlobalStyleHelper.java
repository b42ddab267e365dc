/*
 * Styles one view from a GBSettingsButton. It builds a GradientDrawable background that depends on
 * the level, then finds the text to colour: the TextView inside a GBButtonIcon, or the view itself
 * if it is a TextView. Calls return the helper so they can be chained after startHelperButton.
 * styleButtonWithLevelAndIcon styles first and then reads the title colour just applied to tint
 * the icon, so that order matters.
 */
package com.obvizo.v2.core.common.views.buttons;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Gives a button (GBButton, GBButtonIcon) the look of its settings, by level: 1 filled with the
 * background colour (or gradient), 2 outlined with it, 3 only its title in that colour; the
 * settings' title, when given, is its text.
 */
public class GBButtonGlobalStyleHelper {

	private final View mButton;

	private GBButtonGlobalStyleHelper(View button) {
		mButton = button;
	}

	public static GBButtonGlobalStyleHelper startHelperButton(View button) {
		return new GBButtonGlobalStyleHelper(button);
	}

	public GBButtonGlobalStyleHelper styleButtonWithLevel(int level, GBSettingsButton settings) {
		float density = mButton.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		// Rounded corners are 8dp converted to pixels, e.g. 16px at density 2.
		background.setCornerRadius(settings.isRounded() ? 8 * density : 0);
		int titleColor = settings.getTitleColor();
		if (level == 1) {
			// The gradient is used only when it is enabled and has colours; otherwise the
			// background is a flat fill.
			if (settings.getBackgroundGradient().isEnabled() && settings.getBackgroundGradient().getColors() != null) {
				background.setColors(settings.getBackgroundGradient().getColors());
				background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
			} else {
				background.setColor(settings.getBackgroundColor());
			}
		} else if (level == 2) {
			// The outline is one dp wide, rounded to whole pixels, and the title takes the outline
			// colour.
			background.setStroke(Math.round(density), settings.getBackgroundColor());
			titleColor = settings.getBackgroundColor();
		} else {
			// Any other level, 3 included, drops the background altogether.
			background = null;
			titleColor = settings.getBackgroundColor();
		}
		mButton.setBackground(background);
		// A view that is neither has no title to style, so only its background changes.
		TextView title = mButton instanceof GBButtonIcon ? ((GBButtonIcon) mButton).getTextView()
				: mButton instanceof TextView ? (TextView) mButton : null;
		if (title != null) {
			// An empty title in the settings keeps the text the button already has.
			if (Utils.isStringValid(settings.getTitle())) {
				title.setText(settings.getTitle());
			}
			title.setTextColor(titleColor);
			// A size of 0 or less keeps the current text size. Otherwise the value goes to
			// setTextSize, which reads it as sp.
			if (settings.getTitleFont().getSize() > 0) {
				title.setTextSize(settings.getTitleFont().getSize());
			}
		}
		return this;
	}

	/**
	 * Styles the button by level and shows the drawable named iconName, iconSize wide, in the
	 * colour of its title.
	 */
	public GBButtonGlobalStyleHelper styleButtonWithLevelAndIcon(int level, GBSettingsButton settings, String iconName, int iconSize) {
		styleButtonWithLevel(level, settings);
		if (mButton instanceof GBButtonIcon) {
			GBButtonIcon button = (GBButtonIcon) mButton;
			// The name is looked up among the app's drawables. A result of 0 means none was found,
			// and the icon is then hidden.
			int iconId = mButton.getResources().getIdentifier(iconName, "drawable", mButton.getContext().getPackageName());
			button.getIconView().setImageResource(iconId);
			// The icon is tinted with the colour styleButtonWithLevel just gave the title.
			button.getIconView().setColorFilter(button.getTextView().getCurrentTextColor());
			// The size is in pixels and is written into the icon view's existing layout params.
			button.getIconView().getLayoutParams().width = iconSize;
			button.getIconView().getLayoutParams().height = iconSize;
			button.getIconView().setVisibility(iconId != 0 ? View.VISIBLE : View.GONE);
		}
		return this;
	}
}
