/*
 * A slate menu login row built from the swipe login layout. It exposes its container, photo and
 * title for an indicator to fill, and initUI aligns the container.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;

/**
 * The login row of the slate menu: the profile photo, with the name beside or under it.
 */
public class SlateMenuELoginView extends FrameLayout {

	private final LinearLayout mContainer;
	private final ImageView mImagePhoto;
	private final TextView mTextTitle;

	public SlateMenuELoginView(Context context) {
		super(context);
		// This layout is shared with the swipe menu's login row, which finds the same container,
		// photo and title ids.
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_login_layout, this, true);
		mContainer = findViewById(R.id.layout_browsing_element_container);
		mImagePhoto = findViewById(R.id.iv_browsing_element_user_photo);
		mTextTitle = findViewById(R.id.tv_browsing_element_title);
	}

	public void initUI(SlateBaseElementUIParams uiParams) {
		// Aligning the container places photo and name together to the left, centre or right, as
		// the align setting of the row's menu part says.
		mContainer.setGravity(uiParams.horizontalAlignGravity);
	}

	public LinearLayout getViewContainer() {
		return mContainer;
	}

	public ImageView getViewImagePhoto() {
		return mImagePhoto;
	}

	public TextView getViewTextTitle() {
		return mTextTitle;
	}
}
