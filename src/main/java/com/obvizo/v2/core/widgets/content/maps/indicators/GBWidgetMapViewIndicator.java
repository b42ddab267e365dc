/*
 * Binds one map widget cell in a recycler list: getViewCell creates a WMapViewCell, initCell
 * styles it with widget UI parameters, and refreshCell sizes it and hands the filtered map items
 * to it once the Google map is ready. refreshCell runs the base refresh first, then
 * getMapListWidgets drops some places, then the asynchronous map callback draws the points.
 * getObjectData narrows the base data to GBWidgetMapViewItem, which supplies the height, the
 * widget id and the item list.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapViewCell;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.List;

public class GBWidgetMapViewIndicator extends WidgetBaseIndicator {

	public GBWidgetMapViewIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public void refreshCell(final GBRecyclerViewHolder holder, final GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters uiParams, final int position, int bouncerIncrement) {
		super.refreshCell(holder, adapter, uiParams, position, bouncerIncrement);

		// The holder's itemView is the cell built by getViewCell, which is why this cast holds.
		final WMapViewCell cell = ((WMapViewCell) holder.itemView);
		// Width fills the parent and height comes from the widget data, so every refresh
		// re-applies the configured height.
		cell.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getObjectData().getWidgetHeight()));

		final List<GBWidgetItem> gbWidgetItems = getMapListWidgets();

		// With an empty list no map callback is registered at all, while the padding step below
		// still runs.
		if (!gbWidgetItems.isEmpty()) {
			// Only the first item's section id is read, and it is passed for the whole list.
			final String mapSectionId = gbWidgetItems.get(0).getParentWidgetSectionId();
			// The GoogleMap arrives later through the callback, so the cell, the list and the
			// section id are captured as finals and the callback uses this refresh's values.
			cell.getMapView().getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					// The my-location layer is turned off before the points are drawn.
					googleMap.setMyLocationEnabled(false);
					cell.refreshMapPoints(googleMap, gbWidgetItems, mapSectionId, getObjectData().getWidgetId());
				}
			});
		}

		// Horizontal content padding is cleared while the current top and bottom padding are kept,
		// so the map spans the full width.
		cell.setContentPadding(0, cell.getContent().getPaddingTop(), 0, cell.getContent().getPaddingBottom());
	}


	/**
	 * Get the adapter data list as a list of {@link GBWidgetItem}s. <br>
	 * Places available for subscription only that are not in full version are removed
	 * @return adapter data list as SDK {@link GBWidgetItem}s
	 */
	private List<GBWidgetItem> getMapListWidgets() {
		List<GBWidgetItem> mapList = getObjectData().getWidgetItemsList();

		if (!mapList.isEmpty()) {
			// Removing at k shifts the next element into slot k, so k-- makes the loop check that
			// slot again; e.g. with [A, B] where A is removed, k goes 0 to -1 to 0 and B is then
			// checked at index 0. The removal acts on the list returned by getWidgetItemsList.
			for (int k=0; k<mapList.size(); k++) {
				// Items that are not GBWidgetMap are kept without any check.
				if (mapList.get(k) instanceof GBWidgetMap) {
					GBWidgetMap mapItem = (GBWidgetMap) mapList.get(k);
					if (mapItem.getPlace().isAvailableForSubscription() && !mapItem.getPlace().isFullVersion()) {
						mapList.remove(k);
						k--;
					}
				}
			}
		}

		return mapList;
	}

	// ===========================================================================
	// Abstraction methods
	// ===========================================================================

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WMapViewCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
		final WMapViewCell cell = ((WMapViewCell) holder.itemView);
		// The cast relies on the parameters for this indicator coming from getUIParameters, which
		// builds WidgetCommonBaseUIParameters.
		cell.initUI((WidgetCommonBaseUIParameters) uiParams);
	}

	/**
	 * @param sectionWidgetId The section id or widget id
	 * @return the {@link WidgetCommonBaseUIParameters} for this indicator
	 */
	@Override
	public WidgetCommonBaseUIParameters getUIParameters(String sectionWidgetId) {
		WidgetCommonBaseUIParameters uiParams = new WidgetCommonBaseUIParameters();
		// The parameters are generated from both the section id passed in and this indicator's own
		// widget id.
		uiParams.generateWidgetParameters(sectionWidgetId, widgetItem.getWidgetId());
		return uiParams;
	}

	@Override
	public GBWidgetMapViewItem getObjectData() {
		return (GBWidgetMapViewItem) super.getObjectData();
	}
}
