/*
 * Inflates a separator layout into itself in every constructor, then initUI turns the line inside
 * that layout into a full-width bar whose height and color come from a separator element. initUI
 * also binds both child fields, so both getters return null until it has run once.
 */
package com.obvizo.v2.core.roots.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;

public class CommonMenuESeparatorView extends RelativeLayout {

	private FrameLayout viewLineSeparator;
	private LinearLayout viewRootContainer;

	public CommonMenuESeparatorView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_common_separator_layout, this, true);
	}

	public CommonMenuESeparatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.browsing_common_separator_layout, this, true);
	}

	public CommonMenuESeparatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.browsing_common_separator_layout, this, true);
	}

	public void initUI(GBBaseBrowsingElementSeparator browsingElement){
		viewLineSeparator = (FrameLayout)findViewById(R.id.root_separator_line);
		viewRootContainer = (LinearLayout)findViewById(R.id.root_separator_container);
		// The line's layout params are edited in place and then set back. The cast needs the
		// line's parent in the inflated layout to be a LinearLayout, otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewLineSeparator.getLayoutParams();
		params.height = browsingElement.getHeight();
		params.width = LayoutParams.MATCH_PARENT;

		// Setting the params back requests a new layout, so the new height is applied and not only
		// stored.
		viewLineSeparator.setLayoutParams(params);
		viewLineSeparator.setBackgroundColor(browsingElement.getColor());

		viewRootContainer.setGravity(Gravity.CENTER);

		invalidate();
	}

	public FrameLayout getViewLineSeparator() {
		return viewLineSeparator;
	}

	public LinearLayout getViewRootContainer() {
		return viewRootContainer;
	}

}
