package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A button of an optional icon and a title, side by side and centred.
 */
public class GBButtonIcon extends LinearLayout {

	private ImageView mIconView;
	private TextView mTextView;

	public GBButtonIcon(Context context) {
		super(context);
		init(context);
	}

	public GBButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GBButtonIcon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		int padding = Math.round(10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		mIconView = new ImageView(context);
		mIconView.setVisibility(GONE);
		addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(String text) {
		mTextView.setText(text);
		setContentDescription(text);
	}

	public String getText() {
		return mTextView.getText().toString();
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setAllCaps(boolean allCaps) {
		mTextView.setAllCaps(allCaps);
	}

	public TextView getTextView() {
		return mTextView;
	}

	public ImageView getIconView() {
		return mIconView;
	}

	/**
	 * Styles the button with a background of the colour (or gradient) and the drawable as its icon
	 * and text in the icon's colour.
	 */
	public void styleButtonWithIconSVG(int backgroundColor, GBSettingsGradient gradient, int iconResId, int iconColor, GBButton.IconDim iconDim, SettingsConstants.ButtonStyle style) {
		setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, gradient, true, style));
		Drawable icon = AppCompatResources.getDrawable(getContext(), iconResId).mutate();
		icon.setTint(iconColor);
		mIconView.setImageDrawable(icon);
		mIconView.setVisibility(VISIBLE);
		int size = UiUtils.convertDpToPixel(24);
		mIconView.setLayoutParams(new LayoutParams(size, size));
		mTextView.setTextColor(iconColor);
	}

	/**
	 * Puts the icon at the start of the button, the text centred in the rest of it.
	 */
	public void setIconOnLeftWithTextCentered() {
		setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Styles the button as the settings' button of that level.
	 */
	public void styleButtonWithLevel(int level, com.obvizo.v2.core.data.models.settings.GBSettingsButton settings) {
		GBButtonGlobalStyleHelper.startHelperButton(this).styleButtonWithLevel(level, settings);
	}
}
