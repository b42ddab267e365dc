package com.obvizo.v2.core.roots.views.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

/**
 * An expandable row of the swipe menu: the link row of a section and, below it, the rows of the
 * sections under it ("targets"), shown while the row is open. A row with no sections under it
 * opens its section.
 */
public class SwipeMenuEExpandableView extends LinearLayout {

	private final SwipeMenuEClassicLinkView mClassicLink;
	private final LinearLayout mSubMenu;
	private String mSectionId;
	private boolean mHasIcon;
	private boolean mMenuIsOpened;
	private GBSettingsFont mSubTitleFont;

	public SwipeMenuEExpandableView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mClassicLink = new SwipeMenuEClassicLinkView(context);
		addView(mClassicLink, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mSubMenu = new LinearLayout(context);
		mSubMenu.setOrientation(VERTICAL);
		mSubMenu.setVisibility(GONE);
		addView(mSubMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void initUI(String sectionId, SwipeBaseElementUIParams params, SwipeBrowsingElementClassicLink element, MutableLiveData<Boolean> selected) {
		mSectionId = sectionId;
		mSubTitleFont = params.mOverridableTitleFont;
		mClassicLink.initUI(params);
		Activity activity = Utils.getActivityFromContext(getContext());
		if (activity instanceof LifecycleOwner) {
			selected.observe((LifecycleOwner) activity, isSelected -> {
				if (isSelected) {
					mClassicLink.getViewTextTitle().setSelectedColor();
				} else {
					mClassicLink.getViewTextTitle().setNormalColor();
				}
			});
		}
		fillSubMenu();
	}

	private void fillSubMenu() {
		mSubMenu.removeAllViews();
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		for (final String subSectionId : getSubSectionIds()) {
			GBTextView subTitle = new GBTextView(getContext());
			subTitle.setGBSettingsFont(mSubTitleFont);
			subTitle.setText(Settings.getGbsettingsSectionsTitle(subSectionId));
			// The sub rows start under the title, after the icon when there is one
			subTitle.setPadding(padding * (mHasIcon ? 4 : 2), padding, padding, padding);
			subTitle.setOnClickListener(v -> {
				GBLinkNavigationController.openSectionNavigation(v.getContext(), subSectionId);
				BrowsingMenuControllerHelper.sendHideMenuAction(v.getContext());
			});
			mSubMenu.addView(subTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private String[] getSubSectionIds() {
		return mSectionId != null ? Settings.getGbsettingsSectionsTargets(mSectionId) : new String[0];
	}

	public LinearLayout getViewLayoutContent() {
		return mClassicLink.getViewLayoutContent();
	}

	public ImageView getViewImageBackground() {
		return mClassicLink.getViewImageBackground();
	}

	public SwipeMenuEClassicLinkView getViewClassicLink() {
		return mClassicLink;
	}

	public void setHasIcon(boolean hasIcon) {
		if (mHasIcon != hasIcon) {
			mHasIcon = hasIcon;
			fillSubMenu();
		}
	}

	/**
	 * The sub rows take the title font of an element that overrides its menu's look.
	 */
	public void setSwipeBrowsingElementClassicLink(SwipeBaseElementUIParams params, SwipeBrowsingElementClassicLink element) {
		mSubTitleFont = element.isOverridable() ? element.getOverridableTitlefont() : params.mOverridableTitleFont;
		fillSubMenu();
	}

	/**
	 * @return whether the row has sections under it to show
	 */
	public boolean isExpandable() {
		return getSubSectionIds().length > 0;
	}

	/**
	 * @return whether the row opens a section of the settings
	 */
	public boolean isLinkable() {
		return mSectionId != null && Settings.getGbsettingsSectionsType(mSectionId) != null;
	}

	public boolean isMenuIsOpened() {
		return mMenuIsOpened;
	}

	public void switchOpenedMenu(boolean opened) {
		mMenuIsOpened = opened;
		mSubMenu.setVisibility(opened ? VISIBLE : GONE);
	}
}
