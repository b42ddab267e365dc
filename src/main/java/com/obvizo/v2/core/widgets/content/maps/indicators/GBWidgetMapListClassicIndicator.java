/*
 * Binds one map place to a WMapListClassicCell row: title, address, an optional medium thumbnail,
 * and a distance label whose position depends on whether that thumbnail is shown. It uses plain
 * WidgetCommonBaseUIParameters from generateWidgetParameters rather than a cell-specific subclass.
 * After the content is filled in, the base class applies borders and margins, and the bottom
 * divider is turned on for every row.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListClassicCell;

public class GBWidgetMapListClassicIndicator extends WidgetBaseIndicator {
    public GBWidgetMapListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
    return new WMapListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        WMapListClassicCell cell = (WMapListClassicCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Built with generateWidgetParameters, not generateWidgetParameters_2 as the other map
        // indicators use, and keyed by widgetItem's id.
        WidgetCommonBaseUIParameters uiParameters = new WidgetCommonBaseUIParameters();
        uiParameters.generateWidgetParameters(sectionId, widgetItem.getWidgetId());
        return uiParameters;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonUIParams, int position, int collectionIndex) {
        super.refreshCell(holder, adapter, commonUIParams, position, collectionIndex);
        final WMapListClassicCell cell = (WMapListClassicCell) holder.itemView;



        GBMaps place = getObjectData().getPlace();
        // Subscription titles take the title font size directly with no fallback, so a size of 0
        // is passed on unchanged.
        if (place.isAvailableForSubscription()) {
            cell.mItemTitleView.configureItem(commonUIParams.mTitleFont.getSize(), place.getTitle());
        }
        else {
            cell.mItemTitleView.configureItem(place.getTitle());
        }

        // The address shows whenever Utils.isStringNonNull accepts it; mShowInfos is not checked
        // here.
        if (Utils.isStringNonNull(place.getAddress())) {
            cell.mAddressContainer.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(place.getAddress());
        } else {
            cell.mAddressContainer.setVisibility(View.GONE);
        }

        // With a thumbnail, distance goes in mImageDistance and is hidden with INVISIBLE; without
        // one, it goes in mNoImageDistance and is hidden with GONE.
        if (commonUIParams.mShowThumb) {
            final GBImageLoader imageLoader = GBImageLoader.Companion.init();
            imageLoader.url(place.getMediumThumbnailByDensity());
            imageLoader.displayInto(cell.mImage);
            imageLoader.defaultBitmap(commonUIParams.mDefaultBitmap);
            imageLoader.useCache();
            imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
            imageLoader.loadImage();

            if (Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
                // Subscription places without the full version never show distance, even when a
                // valid distance string exists.
                if (place.isAvailableForSubscription() && !place.isFullVersion()) {
                    cell.mImageDistance.setVisibility(View.INVISIBLE);
                } else {
                    cell.mImageDistance.setVisibility(View.VISIBLE);
                    cell.mImageDistance.setText(place.getDistanceString());
                }
            } else {
                cell.mImageDistance.setVisibility(View.INVISIBLE);
            }
        } else {
            // Same rules as the thumbnail branch, applied to the label used when no image is
            // shown.
            if (Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
                if (place.isAvailableForSubscription() && !place.isFullVersion()) {
                    cell.mNoImageDistance.setVisibility(View.GONE);
                } else {
                    cell.mNoImageDistance.setVisibility(View.VISIBLE);
                    cell.mNoImageDistance.setText(place.getDistanceString());
                }
            } else {
                cell.mNoImageDistance.setVisibility(View.GONE);
            }
        }

        manageBorders(cell, commonUIParams);
        manageMargins(cell, commonUIParams);
        // The divider is turned on after borders and margins, on every bind.
        cell.showBottomDivider(true);
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }
}
