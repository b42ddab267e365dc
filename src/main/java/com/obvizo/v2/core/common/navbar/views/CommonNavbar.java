package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * The navigation bar of a section's screen: its title, a back or menu button on the left, a close
 * button and the section's buttons on the right.
 */
public class CommonNavbar extends FrameLayout {

	private TextView mTitle;
	private View mBackButton;
	private View mMenuButton;
	private View mCloseButton;
	private View mRightButtons;

	public CommonNavbar(Context context) {
		super(context);
		init();
	}

	public CommonNavbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.common_navbar, this, true);
		mTitle = findViewById(R.id.navbar_title);
		mBackButton = findViewById(R.id.navbar_back_button);
		mMenuButton = findViewById(R.id.navbar_menu_button);
		mCloseButton = findViewById(R.id.navbar_close_button);
		mRightButtons = findViewById(R.id.navbar_right_buttons);
	}

	/**
	 * @param animated true to fade the new title in
	 */
	public void setTitle(String title, boolean animated) {
		mTitle.setText(Utils.isStringValid(title) ? title : "");
		if (animated) {
			mTitle.setAlpha(0f);
			mTitle.animate().alpha(1f).setDuration(300);
		}
	}

	public void showBackButton(boolean show, OnClickListener listener) {
		mBackButton.setVisibility(show ? VISIBLE : GONE);
		mBackButton.setOnClickListener(listener);
	}

	public void showMenuButton(boolean show, OnClickListener listener) {
		mMenuButton.setVisibility(show ? VISIBLE : GONE);
		mMenuButton.setOnClickListener(listener);
	}

	public void showCloseButton(boolean show, OnClickListener listener) {
		mCloseButton.setVisibility(show ? VISIBLE : GONE);
		mCloseButton.setOnClickListener(listener);
	}

	public void removeRightButtons() {
		mRightButtons.setVisibility(GONE);
	}

	/**
	 * @return the height of the bar, or its default height before it is laid out
	 */
	public int getNavBarHeight() {
		return getHeight() > 0 ? getHeight() : getResources().getDimensionPixelSize(R.dimen.common_navbar_height);
	}
}
