/*
 * Binds one map place to a WMapListCardCell card, using the card view type given at construction.
 * initCell applies the UI parameters and then the card type, and refreshCell fills in the title, a
 * text line built from a settings template, the address, distance and an extra-large thumbnail.
 * The base class then applies borders and margins. Text, address and distance are hidden with
 * INVISIBLE, so they keep their space whatever data is present.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;

public class GBWidgetMapListCardIndicator extends WidgetBaseIndicator {
    /**
     * Stored by the constructor and pushed into each cell in initCell, not in refreshCell.
     */
    private WMapListCardCell.CardViewType cardViewType;

    public GBWidgetMapListCardIndicator(GBWidgetItem widgetItem, WMapListCardCell.CardViewType cardViewType) {
        super(widgetItem);
        this.cardViewType = cardViewType;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonUIParams, int position, int collectionIndex) {
        super.refreshCell(holder, adapter, commonUIParams, position, collectionIndex);
        final WMapListCardCell cell = (WMapListCardCell) holder.itemView;

        GBMaps place = getObjectData().getPlace();
        cell.getItemTitleView().setVisibility(View.VISIBLE);

        if (place.isAvailableForSubscription()) {
            // The default premium size is the dimension's pixel size run through
            // UiUtils.convertPixelsToDp, and the int cast drops any fraction (16.7 becomes 16); a
            // positive title font size replaces it.
            int premiumTextSize = (int) UiUtils.convertPixelsToDp(holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_podcast_list_card_title_textsize));
            if(commonUIParams.mTitleFont.getSize() > 0) {
                premiumTextSize = commonUIParams.mTitleFont.getSize();
            }
            cell.getItemTitleView().configureItem(premiumTextSize, place.getTitle());
        }
        else {
            cell.getItemTitleView().configureItem(place.getTitle());
        }

        // The text template comes from this widget's settings and the place replaces its tags;
        // this string is built even when the text line is hidden.
        String textContentStr = place.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        // This cast needs parameters made by getUIParameters here, which creates
        // WMapListCardCell.UIParameters.
        if (((WMapListCardCell.UIParameters)commonUIParams).mShowText) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(textContentStr);

        } else {
            cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        if (commonUIParams.mShowInfos && Utils.isStringNonNull(getObjectData().getPlace().getAddress())) {
            cell.viewContainerAddress.setVisibility(View.VISIBLE);
            cell.viewTextAddress.setText(getObjectData().getPlace().getAddress());
        } else {
            // The old text is cleared before the address container is hidden.
            cell.viewTextAddress.setText("");
            cell.viewContainerAddress.setVisibility(View.INVISIBLE);
        }

        // A distance string that passes Utils.isStringValid is shown unless distance is disabled
        // for this widget, or the place is a subscription place without the full version.
        if (Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            if (place.isAvailableForSubscription() && !place.isFullVersion()) {
                cell.viewTextDistance.setVisibility(View.INVISIBLE);
            } else {
                cell.viewTextDistance.setVisibility(View.VISIBLE);
                cell.viewTextDistance.setText(place.getDistanceString());
            }
        } else {
            cell.viewTextDistance.setVisibility(View.INVISIBLE);
        }

        // The thumbnail is loaded on every bind, whatever mShowThumb says, and with no default
        // bitmap set.
        String imageUrl = getObjectData().getPlace().getXLargeThumbnailByDensity();
        final GBImageLoader imageLoader = GBImageLoader.Companion.init();
        imageLoader.url(imageUrl);
        imageLoader.displayInto(cell.getViewImageThumbnail());
        imageLoader.useCache();
        imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
        imageLoader.loadImage();

        manageBorders(cell, commonUIParams);
        manageMargins(cell, commonUIParams);

    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        WMapListCardCell cell = (WMapListCardCell) holder.itemView;
        // The card type is set after initUI.
        cell.initUI((WMapListCardCell.UIParameters) uiParameters);
        cell.setCurrentCardViewType(cardViewType);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WMapListCardCell.UIParameters uiParameters = new WMapListCardCell.UIParameters();
        uiParameters.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return uiParameters;
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }
}
