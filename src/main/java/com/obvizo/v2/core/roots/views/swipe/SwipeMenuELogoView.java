/*
 * Inflates the logo layout into itself and keeps its title text and image views, which callers
 * fill through the getters. initUI only aligns the title, using the header's horizontal alignment
 * gravity from the given parameters.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * The logo row of the swipe menu: a title or an image.
 */
public class SwipeMenuELogoView extends FrameLayout {

	private final GBTextView mTextLogo;
	private final ImageView mImageLogo;

	public SwipeMenuELogoView(Context context) {
		super(context);
		// Passing true attaches the layout's views to this frame, so the findViewById lookups
		// below find them.
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_logo_layout, this, true);
		mTextLogo = findViewById(R.id.tv_browsing_element_title);
		mImageLogo = findViewById(R.id.iv_browsing_element_image_logo);
	}

	public void initUI(SwipeBaseElementUIParams uiParams) {
		mTextLogo.setGravity(uiParams.mHeaderHorizontalAlignGravity);
	}

	public GBTextView getViewTextLogo() {
		return mTextLogo;
	}

	public ImageView getViewImageLogo() {
		return mImageLogo;
	}
}
