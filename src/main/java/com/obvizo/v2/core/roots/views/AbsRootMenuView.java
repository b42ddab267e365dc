package com.obvizo.v2.core.roots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.indicators.BrowsingIndicatorsManager;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract class of the menu view of a browsing mode. It must be implemented by each menu view created.
 * Allows to make the onClick on the indicators for the section, if the menu view has indicators, when they are clicked.
 */
public abstract class AbsRootMenuView extends RelativeLayout {

	/** Map of the indicators managed by this menu view. The key is the element indicator's ID. The value is
	 * the element indicator object set on the managed menu elements.*/
	protected Map<String, GBBaseBrowsingElementIndicator> mMapBrowsingIndicators;
	/**
	 * The onClick for indicators of this menu.
	 */
	protected GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener;
	/** The indicator selected on this menu. */
	private GBBaseBrowsingElementIndicator mCurrentElementIndicatorSelected;

	/**
	 * Normal constructor of the AbsRootMenuView.
	 */
	public AbsRootMenuView(Context context) {
		super(context);
		// Every constructor marks the view clickable, so touches landing on empty parts of the
		// menu are consumed here instead of reaching views underneath.
		this.setClickable(true);
	}
	/**
	 * Normal constructor of the AbsRootMenuView.
	 */
	public AbsRootMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
	}
	/**
	 * Normal constructor of the AbsRootMenuView.
	 */
	public AbsRootMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setClickable(true);
	}

	/**
	 * Method which initializes the menu UI, by retrieving the menu indicators of the BrowsingModeType of this menu.
	 * @param listener the listener of the indicators
	 */
	public void initMenuUI(GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener listener) {
		// Shortcut that always builds the indicator map as well as the UI.
		initMenuUI(listener, true);
	}

	/**
	 * Method which initializes the menu UI, by retrieving the menu indicators of the BrowsingModeType of this menu. Can see if the indicators should be created.
	 * @param listener the listener of the indicators
	 * @param createIndicator true if the indicators should be created.
	 */
	public void initMenuUI(GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener listener, boolean createIndicator) {
		// The listener is stored before initUI() and initMenuIndicators() so that indicators built
		// in either step can receive it.
		onElementIndicatorClickListener = listener;
		initUI();
		// With false, mMapBrowsingIndicators stays null until refreshMenu() runs, and
		// changeElementIndicatorSelectionState would then throw on the map lookup.
		if (createIndicator) {
			initMenuIndicators();
		}
	}

	/**
	 * Refresh the menu by looking again at the indicators.
	 */
	public void refreshMenu() {
		// Rebuilds the map from scratch, so indicators no longer returned by the manager are
		// dropped and new ones get the current listener.
		initMenuIndicators();
	}

	/**
	 * Method which initializes the menu UI, by retrieving the menu indicators of the BrowsingModeType of this menu.
	 */
	private void initMenuIndicators() {
		// A new map on every call; the previously selected indicator object is kept in
		// mCurrentElementIndicatorSelected even if it no longer appears here.
		mMapBrowsingIndicators = new HashMap<>();
		List<GBBaseBrowsingElementIndicator> headerList = BrowsingIndicatorsManager.getHeaderListIndicators(getGBBrowsingModeType());
		if(headerList != null && !headerList.isEmpty()){
			/* If some elements have indicator, set them to the listener and add them in a map */
			for (GBBaseBrowsingElementIndicator indicator : headerList) {
				if(indicator != null && indicator.getObjectData() != null){
					// Keys are element IDs shared across all four lists, so a later list (body,
					// then footer, then root) overwrites an earlier entry with the same ID.
					mMapBrowsingIndicators.put(indicator.getObjectData().getElementId(), indicator);
					indicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
				}
			}
		}
		List<GBBaseBrowsingElementIndicator> bodyList = BrowsingIndicatorsManager.getBodyListIndicators(getGBBrowsingModeType());
		if(bodyList != null && !bodyList.isEmpty()){
			/* If some elements have indicator, set them to the listener and add them in a map */
			for (GBBaseBrowsingElementIndicator indicator : bodyList) {
				if(indicator != null && indicator.getObjectData() != null){
					mMapBrowsingIndicators.put(indicator.getObjectData().getElementId(), indicator);
					indicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
				}
			}
		}
		List<GBBaseBrowsingElementIndicator> footerList = BrowsingIndicatorsManager.getFooterListIndicators(getGBBrowsingModeType());
		if(footerList != null && !footerList.isEmpty()){
			/* If some elements have indicator, set them to the listener and add them in a map */
			for (GBBaseBrowsingElementIndicator indicator : footerList) {
				if(indicator != null && indicator.getObjectData() != null){
					mMapBrowsingIndicators.put(indicator.getObjectData().getElementId(), indicator);
					indicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
				}
			}
		}
		/* Root indicators */
		List<GBBaseBrowsingElementIndicator> rootList = BrowsingIndicatorsManager.getRootListIndicators(getGBBrowsingModeType());
		if(rootList != null && !rootList.isEmpty()){
			/* If some elements have indicator, set them to the listener and add them in a map */
			for (GBBaseBrowsingElementIndicator indicator : rootList) {
				if(indicator != null && indicator.getObjectData() != null){
					mMapBrowsingIndicators.put(indicator.getObjectData().getElementId(), indicator);
					indicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
				}
			}
		}
		// Receives the raw lists, which may be null or hold entries skipped above for null object
		// data.
		onAddingIndicators(headerList, bodyList, footerList, rootList);
	}

	/**
	 * Method which changes the state of the given element indicator, and if it is selected or not.
	 * @param indicatorId the indicator ID
	 * @param selectedState true if the new state is selected
	 */
	public void changeElementIndicatorSelectionState(String indicatorId, boolean selectedState) {
		/* Retrive the element indicator assiocated on the given ID, contained in the indicators map */
		GBBaseBrowsingElementIndicator elementIndicator = mMapBrowsingIndicators.get(indicatorId);
		/* We check also if the element don't have an action link for it navigation, to not save it as the current selected indicator */
		if(elementIndicator != null && 
				elementIndicator.getObjectData() != null && 
				elementIndicator.getObjectData().getLinkNavigation() != null &&
				!elementIndicator.getObjectData().getLinkNavigation().getType().isActionLink()){
			/* We set the selected state of the current indicator selected to false, if any, and replace it with the new indicator */
			if (mCurrentElementIndicatorSelected != null) {
				// Only one indicator is kept selected at a time: the previous one is cleared
				// before the new one is recorded.
				mCurrentElementIndicatorSelected.setSelectedElement(false);
			}
			mCurrentElementIndicatorSelected = elementIndicator;
			if (elementIndicator != null) {
				// With selectedState false, the indicator is still stored as current while shown
				// unselected.
				elementIndicator.setSelectedElement(selectedState);
			}
		}
		// Runs even when the ID is unknown or points to an action link, so the UI is always
		// refreshed.
		refreshUIElements();
	}

	/**
	 * Changes and sets the element of the indicator with the given ID as the selected indicator element of the menu.
	 * @param indicatorId the ID of the element indicator to set as the selected one.
	 */
	public void selectElementIndicator(String indicatorId) {
		changeElementIndicatorSelectionState(indicatorId, true);
	}

	/**
	 * Refresh the UI of all menu elements, by refreshing the UI of all managed indicators,
	 * and call the overriden onRefreshUIElements() method of the menu view.
	 */
	public void refreshUIElements() {
		/* Loop to refresh the indicator UI */
		if(mMapBrowsingIndicators != null && !mMapBrowsingIndicators.isEmpty()){
			// Iterates over a copy of the values, so the map can change during refreshStaticView
			// without disturbing this loop.
			List<GBBaseBrowsingElementIndicator> listBrowsingIndicators = new ArrayList<GBBaseBrowsingElementIndicator>(mMapBrowsingIndicators.values());
			for (GBBaseBrowsingElementIndicator indicator : listBrowsingIndicators) {
				if(indicator != null){
					indicator.refreshStaticView(getContext());
				}
			}
		}
		// Called after all indicators are refreshed, so subclasses see their updated state.
		onRefreshUIElements();
	}

	/**
	 * Abstract method of the menu, to init it's UI when the view is created.
	 */
	protected abstract void initUI();

	/* Abstract callbacks to implements for each menu view. */
	
	/**
	 * Returns the GBBrowsingModeType of the menu.
	 * @return the GBBrowsingModeType of the menu.
	 */
	protected abstract BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType();

	/**
	 * Callback, after the indicators have been added to the menu view. Gives them separated in location lists.
	 * @param headerList header indicators list
	 * @param bodyList body indicators list
	 * @param footerList footer indicators list
	 * @param rootList orphelin indicators list
	 */
	protected abstract void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerList, List<GBBaseBrowsingElementIndicator> bodyList, List<GBBaseBrowsingElementIndicator> footerList, List<GBBaseBrowsingElementIndicator> rootList);

	/**
	 * Callback when the menu view is showed.
	 */
	public abstract void onShowMenu();

	/**
	 * Callback when the menu view is hidding.
	 */
	public abstract void onHiddingMenu();

	/**
	 * Callback when the UI is refreshing.
	 */
	protected abstract void onRefreshUIElements();
}
