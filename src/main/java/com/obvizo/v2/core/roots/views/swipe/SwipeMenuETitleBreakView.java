/*
 * Inflates the text layout into itself and keeps its title view, which callers fill through
 * getViewTextTitle; initUI changes nothing.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A title row between groups of rows of the swipe menu.
 */
public class SwipeMenuETitleBreakView extends FrameLayout {

	private final GBTextView mTextTitle;

	public SwipeMenuETitleBreakView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_text_layout, this, true);
		mTextTitle = findViewById(R.id.tv_browsing_element_title);
	}

	public void initUI() {
	}

	public GBTextView getViewTextTitle() {
		return mTextTitle;
	}
}
