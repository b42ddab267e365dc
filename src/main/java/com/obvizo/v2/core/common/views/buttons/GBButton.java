package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button of the app's screens, in the app's button style.
 */
public class GBButton extends AppCompatButton {

	public GBButton(Context context) {
		super(context);
	}

	public GBButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
