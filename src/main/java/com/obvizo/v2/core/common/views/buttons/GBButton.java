package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A text button in the font of the settings; GBButtonGlobalStyleHelper gives it its background.
 */
public class GBButton extends GBTextView {

	public GBButton(Context context) {
		this(context, null);
	}

	public GBButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setClickable(true);
	}
}
