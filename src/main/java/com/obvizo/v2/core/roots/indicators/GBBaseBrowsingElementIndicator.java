package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * The cell of a menu element of a browsing mode: it keeps whether its element is the selected
 * one, and tells its click listener when its cell is tapped (unless it is not clickable).
 */
public abstract class GBBaseBrowsingElementIndicator<V extends View, D extends GBBaseBrowsingElementItem, P extends BaseUIParameters> extends GBRecyclerViewIndicator<V, D, P> {

	/**
	 * Told which element indicator the user tapped.
	 */
	public interface OnElementIndicatorClickListener {
		void onElementIndicatorClick(GBBaseBrowsingElementIndicator indicator);
	}

	protected OnElementIndicatorClickListener onElementIndicatorClickListener;
	private final BrowsingSettings.GBBrowsingModeType mBrowsingModeType;
	private boolean mSelectedElement;
	private boolean mClickable = true;
	private GBRecyclerViewHolder<V> mHolder;
	private GBBaseRecyclerAdapter mAdapter;
	private P mUIParameters;

	public GBBaseBrowsingElementIndicator(D objectData, BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(objectData);
		mBrowsingModeType = browsingModeType;
	}

	/**
	 * The element, also for callers that hold the indicator as a raw type.
	 */
	@Override
	public D getObjectData() {
		return super.getObjectData();
	}

	public void setOnElementIndicatorClickListener(OnElementIndicatorClickListener listener) {
		onElementIndicatorClickListener = listener;
	}

	public boolean isSelectedItem() {
		return mSelectedElement;
	}

	public void setSelectedElement(boolean selected) {
		mSelectedElement = selected;
	}

	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter adapter, P uiParameters, int position, int columnPosition) {
		mHolder = holder;
		mAdapter = adapter;
		mUIParameters = uiParameters;
		holder.getView().setClickable(mClickable);
		holder.getView().setOnClickListener(!mClickable ? null : new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onElementIndicatorClickListener != null) {
					onElementIndicatorClickListener.onElementIndicatorClick(GBBaseBrowsingElementIndicator.this);
				}
			}
		});
	}

	/**
	 * Shows the indicator's state again in the cell it was last bound to, if that cell still
	 * shows it.
	 */
	public void refreshStaticView(Context context) {
		if (mHolder != null && mHolder.getCurrentRecyclerViewIndicator() == this) {
			refreshCell(mHolder, mAdapter, mUIParameters, getRankPositionList(), 0);
		}
	}

	@Override
	public P getUIParameters(String sectionId) {
		return getUIParameters(mBrowsingModeType);
	}

	public abstract P getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType);
}
