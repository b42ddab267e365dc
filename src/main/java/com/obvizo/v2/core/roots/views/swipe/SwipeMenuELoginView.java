/*
 * A swipe menu login row with a rounded profile photo and two name text views, one beside the
 * photo and one under it. Both are kept, and mTextProfileNameDisplayed records which one the
 * caller currently uses. initUI applies nothing; the row's look is set through the getters.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.RoundedImageView;

/**
 * The login row of the swipe menu: the profile photo, with the name at its right or under it.
 */
public class SwipeMenuELoginView extends FrameLayout {

	private final LinearLayout mRootContainer;
	private final RoundedImageView mImageProfile;
	private final TextView mTextProfileNameRight;
	private final TextView mTextProfileNameBottom;
	private TextView mTextProfileNameDisplayed;

	public SwipeMenuELoginView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_login_layout, this, true);
		mRootContainer = findViewById(R.id.layout_browsing_element_container);
		mImageProfile = findViewById(R.id.iv_browsing_element_user_photo);
		mTextProfileNameRight = findViewById(R.id.tv_browsing_element_title);
		mTextProfileNameBottom = findViewById(R.id.tv_browsing_element_title_bottom);
		// The name beside the photo is the one in use until setViewTextProfileNameDisplayed picks
		// another.
		mTextProfileNameDisplayed = mTextProfileNameRight;
	}

	public void initUI(SwipeBaseElementUIParams uiParams) {
	}

	public LinearLayout getViewRootContainer() {
		return mRootContainer;
	}

	public RoundedImageView getViewImageProfile() {
		return mImageProfile;
	}

	public TextView getViewTextProfileNameRight() {
		return mTextProfileNameRight;
	}

	public TextView getViewTextProfileNameBottom() {
		return mTextProfileNameBottom;
	}

	public TextView getViewTextProfileNameDisplayed() {
		return mTextProfileNameDisplayed;
	}

	/**
	 * This only changes which view is recorded; showing or hiding the two text views is left to
	 * the caller.
	 */
	public void setViewTextProfileNameDisplayed(TextView textView) {
		mTextProfileNameDisplayed = textView;
	}
}
