package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * The "Sign in with Apple" button of the login forms: white text on black, rounded, with a white
 * border when asked.
 */
public class GBAppleLoginButton extends AppCompatTextView {

	public GBAppleLoginButton(Context context) {
		super(context);
	}

	public GBAppleLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param type "continue" for "Continue with Apple", else "Sign in with Apple"
	 */
	public void initUI(String type, boolean borderEnabled) {
		setText("continue".equals(type) ? R.string.apple_continue_text : R.string.apple_signin_text);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.BLACK);
		background.setCornerRadius(UiUtils.convertDpToPixel(6));
		if (borderEnabled) {
			background.setStroke(UiUtils.convertDpToPixel(1), Color.WHITE);
		}
		setBackground(background);
	}
}
