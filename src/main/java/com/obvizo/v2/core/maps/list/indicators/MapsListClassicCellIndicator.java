/*
 * Binds one GBMaps item to a MapsListClassicCell in a recycler list: getViewCell creates the cell,
 * initCell hands it the UI parameters, and refreshCell fills its title, subtitle, distance, line
 * limits, thumbnail, borders and divider for its position. getUIParameters builds those parameters
 * from a section id.
 */
package com.obvizo.v2.core.maps.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.GraphRequest;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.views.MapsListClassicCell;
import com.obvizo.v2.data.Settings;

public class MapsListClassicCellIndicator extends GBRecyclerViewIndicator<MapsListClassicCell, GBMaps, MapsListClassicCell.MapsListClassicCellUIParams> {

	public MapsListClassicCellIndicator(GBMaps object) {
		super(object);
	}

	@Override
	public MapsListClassicCell getViewCell(Context context, ViewGroup parent) {
		return new MapsListClassicCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<MapsListClassicCell> viewHolder, MapsListClassicCell.MapsListClassicCellUIParams cellParams) {
		viewHolder.getView().initUI(cellParams);

	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<MapsListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter, MapsListClassicCell.MapsListClassicCellUIParams cellParams,
			int cellPosition, int pageIndex) {

        // Items available for subscription get the title with the configured title font size;
        // other items use the one-argument form.
        if (getObjectData().isAvailableForSubscription()) {
            viewHolder.getView().getItemTitleView().configureItem(cellParams.mTitleFont.getSize(), getObjectData().getTitle());
        } else {
            viewHolder.getView().getItemTitleView().configureItem(getObjectData().getTitle());
        }

		viewHolder.getView().getSubtitle().setText(getObjectData().formatSubtitle(cellParams.mSectionId));
		
        // Distance is hidden when the item has no valid distance string or when the section
        // disables distance; the log lines use GraphRequest.TAG as their tag.
        if (!Utils.isStringValid(getObjectData().getDistanceString()) || Settings.getGbsettingsSectionDistancedisabled(cellParams.mSectionId)) {
            GBLog.d( GraphRequest.TAG, "NO GEOLOC");

            viewHolder.getView().getDistance().setVisibility(View.GONE);
        }
        else { 	        
            // Subscription items that are not the full version also hide the distance, even when
            // the string is valid.
            if (getObjectData().isAvailableForSubscription() && !getObjectData().isFullVersion()) {
					viewHolder.getView().getDistance().setVisibility(View.GONE);
            }
            else {	        	        
				GBLog.d( GraphRequest.TAG, getObjectData().getDistanceString());

				viewHolder.getView().getDistance().setVisibility(View.VISIBLE);
				viewHolder.getView().getDistance().setText(getObjectData().getDistanceString());
			}
		}

		// Title and subtitle together are capped at 4 lines; the subtitle rule is added only when
		// the subtitle is not GONE, so a hidden subtitle takes no part in the limit.
		TextLinesLimiterHandler.TextLinesLimiterBuilder linesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
		linesLimiterBuilder.setObservedView(viewHolder.getView());
		linesLimiterBuilder.addRule(viewHolder.getView().getTitle(), 0, 3);
		linesLimiterBuilder.setMaxLines(4);
		if (viewHolder.getView().getSubtitle().getVisibility() != View.GONE) {
			linesLimiterBuilder.addRule(viewHolder.getView().getSubtitle(), 1, 2);
		}
		linesLimiterBuilder.build();

		if (cellParams.mShowThumb) {
			DataManager.instance().loadItemImage(getObjectData().getThumbnail(), viewHolder.getView().getIcon(), cellParams.mDefaultBitmap);
		}

		// Left and right borders follow their margins alone, while top shows only on the first
		// cell and bottom only on the last; with 5 items and a bottom margin, only position 4 gets
		// the bottom border.
		viewHolder.getView().showBorders(cellParams.mMarginLeft > 0,
				cellParams.mMarginTop > 0 && cellPosition == 0,
				cellParams.mMarginRight > 0,
				cellParams.mMarginBottom > 0 && cellPosition == adapter.getGBItemsCount() - 1);

		// Every cell except the last shows a divider, so the list ends without a trailing one.
		viewHolder.getView().showDivider(!(cellPosition == adapter.getGBItemsCount() - 1));

	}

	@Override
	public MapsListClassicCell.MapsListClassicCellUIParams getUIParameters(String sectionId) {
		// A new parameter object is built on each call from the given section id.
		MapsListClassicCell.MapsListClassicCellUIParams uiParameters = new MapsListClassicCell.MapsListClassicCellUIParams();
		uiParameters.generateParameters_2(sectionId);
		return uiParameters;
	}

}
