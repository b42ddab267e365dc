package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts.ElementShortcutLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * A row of shortcuts of the swipe menu: side by side, each shortcut's icon over its title; a tap
 * on one opens its link as a tap on a link row does.
 */
public class SwipeMenuEShortcutView extends FrameLayout {

	/**
	 * The look of a shortcuts row: the swipe menu's.
	 */
	public static class SwipeShortcutUIParams extends SwipeBaseElementUIParams {

		public final SwipeBrowsingElementShortcuts mElement;

		public SwipeShortcutUIParams(SwipeBrowsingElementShortcuts element) {
			mElement = element;
		}

		public void generateParameters_2(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
			generateParameters(browsingModeType, location);
		}
	}

	/**
	 * Hands a tapped shortcut to the menu's click listener, as the indicator of a link row.
	 */
	private static class ShortcutLinkIndicator extends GBBaseBrowsingElementIndicator<View, ElementShortcutLink, SwipeShortcutUIParams> {

		ShortcutLinkIndicator(ElementShortcutLink link) {
			super(link, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return null;
		}

		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, SwipeShortcutUIParams uiParameters) {
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, SwipeShortcutUIParams uiParameters, int position, int columnPosition) {
		}

		@Override
		public SwipeShortcutUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
			return null;
		}
	}

	private final LinearLayout mShortcutsContainer;

	public SwipeMenuEShortcutView(Context context) {
		super(context);
		mShortcutsContainer = new LinearLayout(context);
		mShortcutsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mShortcutsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
	}

	/**
	 * The shortcuts and their look are set at each refresh of the row.
	 */
	public void initUI(SwipeShortcutUIParams uiParams, SwipeBrowsingElementShortcuts element, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener listener) {
	}

	public LinearLayout getViewShortcutsContainer() {
		return mShortcutsContainer;
	}

	/**
	 * Adds the shortcut to the row.
	 *
	 * @return false when the shortcut has neither a title nor an icon to show
	 */
	public boolean addShortcutChild(SwipeShortcutUIParams uiParams, final ElementShortcutLink link, final GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener listener,
									GBBaseBrowsingElementItem.BrowsingElementLocation location, int position, boolean isLast) {
		String title = link.getTitleText();
		Bitmap icon = link.getIcon() != null ? DataManager.instance().getSettingsBitmap(link.getIcon().getImageUrl()) : null;
		if (!Utils.isStringValid(title) && icon == null) {
			return false;
		}
		LinearLayout child = new LinearLayout(getContext());
		child.setOrientation(LinearLayout.VERTICAL);
		child.setGravity(Gravity.CENTER_HORIZONTAL);
		if (icon != null) {
			ImageView iconView = new ImageView(getContext());
			iconView.setImageBitmap(icon);
			child.addView(iconView, new LinearLayout.LayoutParams(UiUtils.convertDpToPixel(32), UiUtils.convertDpToPixel(32)));
		}
		if (Utils.isStringValid(title)) {
			GBTextView titleView = new GBTextView(getContext());
			titleView.setGBSettingsFont(uiParams.mOverridableTitleFont);
			titleView.setText(title);
			child.addView(titleView);
		}
		child.setOnClickListener(v -> {
			if (listener != null) {
				listener.onElementIndicatorClick(new ShortcutLinkIndicator(link));
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Shortcuts after the first keep a gap from the one before
		params.leftMargin = position > 0 ? getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding) * 2 : 0;
		mShortcutsContainer.addView(child, params);
		return true;
	}

	/**
	 * Pads a row that shows shortcuts, by its part of the menu; an empty row takes no room.
	 */
	public void handlePadding(boolean atLeastOneElement, SwipeShortcutUIParams uiParams, SwipeBrowsingElementShortcuts element) {
		if (!atLeastOneElement) {
			mShortcutsContainer.setPadding(0, 0, 0, 0);
			return;
		}
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		switch (element.getBrowsingElementLocation()) {
			case HEADER:
				mShortcutsContainer.setPadding(uiParams.mHeaderMarginLeft, padding, padding, padding);
				break;
			case FOOTER:
				mShortcutsContainer.setPadding(uiParams.mFooterMarginLeft, padding, padding, padding);
				break;
			default:
				mShortcutsContainer.setPadding(uiParams.mBodyMarginLeft, padding, padding, padding);
				break;
		}
	}
}
