package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's text button; GBButtonGlobalStyleHelper gives it the look of the settings.
 */
public class GBButton extends AppCompatButton {

	public GBButton(Context context) {
		super(context);
	}

	public GBButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The size of a button's icon.
	 */
	public enum IconDim {
		NORMAL
	}
}
