package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GBTextView for big titles: its lines are spaced a little wider, so that large glyphs don't touch.
 */
public class GBTextViewExtraSpacing extends GBTextView {

	public GBTextViewExtraSpacing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLineSpacing(0, 1.15f);
	}

	public GBTextViewExtraSpacing(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLineSpacing(0, 1.15f);
	}

	public GBTextViewExtraSpacing(Context context) {
		super(context);
		setLineSpacing(0, 1.15f);
	}
}
