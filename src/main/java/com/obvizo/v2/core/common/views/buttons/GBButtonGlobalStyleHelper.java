package com.obvizo.v2.core.common.views.buttons;

import android.view.View;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;

/**
 * Gives a button the style of a button of the settings.
 */
public class GBButtonGlobalStyleHelper {

	private final View mButton;

	private GBButtonGlobalStyleHelper(View button) {
		mButton = button;
	}

	public static GBButtonGlobalStyleHelper startHelperButton(View button) {
		return new GBButtonGlobalStyleHelper(button);
	}

	/**
	 * @param level the level of the button in its screen (1 the main one), which rounds its corners
	 * the more the lower it is
	 */
	public void styleButtonWithLevel(int level, GBSettingsButton settingsButton) {
		mButton.setBackground(UiUtils.createRoundedBackground(settingsButton.getBackgroundColor(), level <= 1 ? 8 : 4, true));
		if (mButton instanceof GBButtonIcon) {
			((GBButtonIcon) mButton).getTextView().setGBSettingsFont(settingsButton.getFont());
			((GBButtonIcon) mButton).setText(settingsButton.getTitle());
		}
	}
}
