/*
 * Text badge that shows a positive count and otherwise hides itself; it starts hidden until
 * setNumber gets a number above 0.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;

public class NumericBadge extends TextView {
	NumToolbarType mType = NumToolbarType.SIMPLE;

	public enum NumToolbarType {
		SIMPLE, BADGE
	}

	public NumericBadge(Context context) {
		super(context);
		this.setVisibility(View.GONE);
	}

	public NumericBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setVisibility(View.GONE);
	}

	public NumericBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setVisibility(View.GONE);
	}

	/**
	 * BADGE adds the badge_shape background, and SIMPLE keeps the current background. The type
	 * also sets the display cap used in setNumber.
	 */
	public void initButtonUI(final NumToolbarType type, final int textColor) {
		mType = type;
		setTextColor(textColor);

		switch (type) {
		case SIMPLE:
			break;

		case BADGE:
			setBackgroundResource(R.drawable.badge_shape);
			break;

		default:
			break;
		}
	}

	public void setNumber(int number) {
		if (number > 0) {
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.badge_text_size));

			int padding = getResources().getDimensionPixelOffset(R.dimen.badge_padding);
			this.setPadding(padding, 0, padding, 0);

			// Counts above the cap show as capped text: 150 gives "+99" on a BADGE and "150" on a
			// SIMPLE badge, while 1200 gives "+999" on a SIMPLE badge.
			if (mType == NumToolbarType.BADGE) {
				this.setText(String.valueOf(number > 99 ? "+99" : number));
			} else {
				this.setText(String.valueOf(number > 999 ? "+999" : number));
			}
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}

}
