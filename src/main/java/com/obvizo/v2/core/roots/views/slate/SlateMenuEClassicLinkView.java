/*
 * A slate menu link row: it inflates the shared text layout, pads itself evenly, and lets initUI
 * apply the menu's title font.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A link row of the slate menu: its title.
 */
public class SlateMenuEClassicLinkView extends FrameLayout {

	private final GBTextView mTextTitle;

	public SlateMenuEClassicLinkView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_text_layout, this, true);
		mTextTitle = findViewById(R.id.tv_browsing_element_title);
		// The same default element padding, in pixels, goes on all four sides.
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		setPadding(padding, padding, padding, padding);
	}

	public void initUI(SlateBaseElementUIParams uiParams) {
		// Only the font comes from the parameters; the title text is set by whoever holds the
		// view.
		mTextTitle.setGBSettingsFont(uiParams.mTitleFont);
	}

	public GBTextView getViewTextTitle() {
		return mTextTitle;
	}
}
