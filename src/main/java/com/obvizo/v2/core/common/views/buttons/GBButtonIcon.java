package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A button of the settings' style: its text centred in a plain background.
 */
public class GBButtonIcon extends LinearLayout {

	private final GBTextView mTextView;

	public GBButtonIcon(Context context) {
		this(context, null);
	}

	public GBButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setClickable(true);
		mTextView = new GBTextView(context);
		mTextView.setGravity(Gravity.CENTER);
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public GBTextView getTextView() {
		return mTextView;
	}
}
