package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.view.View;

/**
 * A plain line between two views, of the given colour; its size comes from its layout params.
 */
public class GBSeparator extends View {

	public GBSeparator(Context context) {
		super(context);
	}

	public void setColor(int color) {
		setBackgroundColor(color);
	}
}
