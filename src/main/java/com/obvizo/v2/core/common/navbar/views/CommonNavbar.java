package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The navigation bar of a section's screen: its title, a back or menu button on the left, a close
 * button and the section's buttons on the right.
 */
public class CommonNavbar extends RelativeLayout {

	private TextView mTitle;
	private View mBackButton;
	private View mMenuButton;
	private View mCloseButton;
	private View mRightButtons;
	private View mCircleBandArrow;
	// How far the content of each subsection page is scrolled, by subsection index
	private final SparseIntArray mSubsectionScrolledY = new SparseIntArray();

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
		mCircleBandArrow = findViewById(R.id.navbar_circleband_arrow);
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

	/**
	 * The title shows the subsection's title when the section shows its subsections, else the
	 * section's title.
	 */
	public void refreshNavbarTitle(String sectionId, int subsectionIndex) {
		String title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex);
		boolean hasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1;
		setTitle(hasSubsections && Utils.isStringValid(title) ? title : Settings.getGbsettingsSectionsTitle(sectionId), false);
	}

	/**
	 * The title (the navbar's logo place) opens and closes the icon circle band.
	 */
	public void setLogoClickListener(OnClickListener listener) {
		mTitle.setOnClickListener(listener);
	}

	/**
	 * Shows the arrow that tells that the title opens the icon circle band.
	 */
	public void showCircleBandArrow(boolean show) {
		mCircleBandArrow.setVisibility(show ? VISIBLE : GONE);
	}

	public void updateSubsectionScrolledY(int subsectionIndex, int scrolledY) {
		mSubsectionScrolledY.put(subsectionIndex, scrolledY);
	}

	public int getSubsectionScrolledY(int subsectionIndex) {
		return mSubsectionScrolledY.get(subsectionIndex);
	}

	/**
	 * Puts the navbar in the state of a content scrolled by scrolledY: shown while the content
	 * is scrolled by less than the navbar's height.
	 */
	public void refreshNavbarState(int scrolledY) {
		if (scrolledY < getNavBarHeight() && getTranslationY() != 0f) {
			animate().translationY(0f).setDuration(200);
			mIsNavbarDisplayedLiveData.setValue(true);
		}
	}

	/**
	 * Puts a toolbar (the detail screens' buttons) at the right of the navbar.
	 *
	 * @param showTitle false to hide the title
	 * @param keepTitleSpace with the title hidden, true to keep its place between the buttons
	 */
	public void addToolbar(View toolbar, boolean showTitle, boolean keepTitleSpace) {
		mRightButtons.setVisibility(VISIBLE);
		((ViewGroup) mRightButtons).addView(toolbar);
		mTitle.setVisibility(showTitle ? VISIBLE : keepTitleSpace ? INVISIBLE : GONE);
	}

	private final MutableLiveData<Boolean> mIsNavbarDisplayedLiveData = new MutableLiveData<>(true);

	/**
	 * @return whether the navbar is shown, updated when it comes back into view
	 */
	public LiveData<Boolean> getIsNavbarDisplayedLiveData() {
		return mIsNavbarDisplayedLiveData;
	}

	/**
	 * Hides the back and menu buttons and removes the buttons added on the left.
	 */
	public void removeLeftButtons() {
		mBackButton.setVisibility(GONE);
		mMenuButton.setVisibility(GONE);
		ViewGroup bar = (ViewGroup) mBackButton.getParent();
		for (int i = bar.getChildCount() - 1; i >= 0; i--) {
			if (bar.getChildAt(i) instanceof CommonNavbarButton) {
				bar.removeViewAt(i);
			}
		}
	}

	public void addRightButton(CommonNavbarButton button, OnClickListener listener) {
		button.setOnClickListener(listener);
		((ViewGroup) mRightButtons).addView(button);
		mRightButtons.setVisibility(VISIBLE);
	}

	public void addLeftButton(CommonNavbarButton button, OnClickListener listener) {
		button.setOnClickListener(listener);
		((ViewGroup) mBackButton.getParent()).addView(button, 0);
	}
}
