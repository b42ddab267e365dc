package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * The copyright row of the swipe menu, aligned as its part of the menu.
 */
public class SwipeMenuECopyrightView extends FrameLayout {

	private final GBTextView mTextTitle;

	public SwipeMenuECopyrightView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_text_layout, this, true);
		mTextTitle = findViewById(R.id.tv_browsing_element_title);
	}

	public void initUI(SwipeBaseElementUIParams uiParams, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		// HEADER takes the header gravity and FOOTER takes the footer gravity. Any other location,
		// body included, takes the body gravity, so a null location also ends up aligned as the
		// body.
		mTextTitle.setGravity(location == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER ? uiParams.mHeaderHorizontalAlignGravity
				: location == GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER ? uiParams.mFooterHorizontalAlignGravity : uiParams.mBodyHorizontalAlignGravity);
	}

	public GBTextView getViewTextTitle() {
		return mTextTitle;
	}
}
