/*
 * A swipe menu link row made of a content container, a background image, an infos container, an
 * icon and a title. All of them are found by id in one inflated layout and exposed through
 * getters. initUI applies only the title font; colours, images and margins are left to the caller
 * through those views.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A link row of the swipe menu: a background image under the icon and title.
 */
public class SwipeMenuEClassicLinkView extends FrameLayout {

	private final LinearLayout mLayoutContent;
	private final ImageView mImageBackground;
	private final LinearLayout mInfosContainer;
	private final ImageView mImageIcon;
	private final GBTextView mTextTitle;

	public SwipeMenuEClassicLinkView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_classic_link_layout, this, true);
		mLayoutContent = findViewById(R.id.layout_browsing_element_container);
		mImageBackground = findViewById(R.id.iv_browsing_element_bg);
		mInfosContainer = findViewById(R.id.layout_browsing_element_infos);
		mImageIcon = findViewById(R.id.iv_browsing_element_icon);
		mTextTitle = findViewById(R.id.tv_browsing_element_title);
	}

	public void initUI(SwipeBaseElementUIParams uiParams) {
		// Only the menu-wide title font is applied here.
		mTextTitle.setGBSettingsFont(uiParams.mOverridableTitleFont);
	}

	public LinearLayout getViewLayoutContent() {
		return mLayoutContent;
	}

	public ImageView getViewImageBackground() {
		return mImageBackground;
	}

	public LinearLayout getViewInfosContainer() {
		return mInfosContainer;
	}

	public ImageView getViewImageIcon() {
		return mImageIcon;
	}

	public GBTextView getViewTextTitle() {
		return mTextTitle;
	}
}
