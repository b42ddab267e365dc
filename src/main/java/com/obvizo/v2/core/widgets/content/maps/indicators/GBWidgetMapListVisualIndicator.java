/*
 * Binds one map place to a WMapListVisualCell: title, address, distance, and an extra-large
 * thumbnail that is loaded on every bind. getUIParameters builds WMapListVisualCell.UIParameters
 * for a section, and refreshCell casts back to that type to read its own title font for
 * subscription places. Borders and margins come from the base class once the content is set.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapListVisualCell;

public class GBWidgetMapListVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetMapListVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        WMapListVisualCell cell = (WMapListVisualCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WMapListVisualCell.UIParameters uiParameters = new WMapListVisualCell.UIParameters();
        // The widget id is read from the bound data object.
        uiParameters.generateWidgetParameters_2(sectionId,  getObjectData().getWidgetId());

        return uiParameters;
    }


    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonUIParams, int position, int collectionIndex) {
        super.refreshCell(holder, adapter, commonUIParams, position, collectionIndex);

        final WMapListVisualCell cell = (WMapListVisualCell) holder.itemView;
        // This cast relies on the parameters having come from getUIParameters in this class.
        WMapListVisualCell.UIParameters uiParams = (WMapListVisualCell.UIParameters)commonUIParams;

        GBMaps place = getObjectData().getPlace();
        if (place.isAvailableForSubscription()) {
            // Subscription titles use the mUneTitleFont size, not mTitleFont, and there is no
            // fallback when that size is 0.
            cell.mItemTitleView.configureItem(uiParams.mUneTitleFont.getSize(), place.getTitle());
        }
        else {
            cell.mItemTitleView.configureItem(place.getTitle());
        }

        place.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        // The address shows whenever Utils.isStringNonNull accepts it, with no mShowInfos check;
        // otherwise its container is GONE.
        if (Utils.isStringNonNull(place.getAddress())) {
            cell.mAddressContainer.setVisibility(View.VISIBLE);
            cell.mAddressText.setText(place.getAddress());
        } else {
            cell.mAddressContainer.setVisibility(View.GONE);
        }

        // Distance needs a valid string and distance not disabled for this widget; a subscription
        // place without the full version hides it, and every hidden case uses GONE.
        if (Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            if (place.isAvailableForSubscription() && !place.isFullVersion()) {
                cell.mDistance.setVisibility(View.GONE);
            } else {
                cell.mDistance.setVisibility(View.VISIBLE);
                cell.mDistance.setText(place.getDistanceString());
            }

        } else {
            cell.mDistance.setVisibility(View.GONE);
        }

        // The image loads whatever mShowThumb says; loadImage runs last, after the target,
        // fallback bitmap, cache and fade plugin are set.
        final GBImageLoader imageLoader = GBImageLoader.Companion.init();
        imageLoader.url(place.getXLargeThumbnailByDensity());
        imageLoader.displayInto(cell.mImage);
        imageLoader.defaultBitmap(commonUIParams.mDefaultBitmap);
        imageLoader.useCache();
        imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
        imageLoader.loadImage();

        // Borders are applied before margins.
        manageBorders(cell, commonUIParams);
        manageMargins(cell, commonUIParams);
    }

}
