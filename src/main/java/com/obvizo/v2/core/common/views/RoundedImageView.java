package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose image is cut to rounded corners: the radius is a share of half the view's
 * smaller side (0: square corners, 1: a round image).
 */
public class RoundedImageView extends AppCompatImageView {

	private float mImageRadius;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageRadius(float imageRadius) {
		mImageRadius = imageRadius;
		setClipToOutline(imageRadius > 0);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mImageRadius * Math.min(view.getWidth(), view.getHeight()) / 2f);
			}
		});
	}

	public float getImageRadius() {
		return mImageRadius;
	}

	/**
	 * Sets the drawable behind the image (an oval behind an icon), null for none.
	 */
	public void setCustomBackground(android.graphics.drawable.Drawable background) {
		setBackground(background);
	}
}
