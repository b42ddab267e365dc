package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round bullet showing a count over an icon; hidden while the count is zero.
 */
public class BulletCounterView extends AppCompatTextView {

	public BulletCounterView(Context context) {
		super(context);
	}

	public BulletCounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initUI(int textSizePx, int color, int bgColor) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		setTextColor(color);
		setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(bgColor);
		setBackground(background);
	}

	/**
	 * @param animated whether the change is animated (the count is shown at once here)
	 */
	public void setBulletValue(int value, boolean animated) {
		setText(String.valueOf(value));
		setVisibility(value > 0 ? VISIBLE : GONE);
	}
}
