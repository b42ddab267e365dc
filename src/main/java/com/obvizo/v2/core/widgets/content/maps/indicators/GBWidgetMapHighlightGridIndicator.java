/*
 * Binds one map place from a GBWidgetMap to a WMapHighlightGridCell in a recycler list, in one of
 * two layouts chosen by the grid type given at construction. getViewCell creates the cell,
 * initCell applies the UI parameters to it, and getUIParameters builds the cell-specific
 * parameters for a section. For each bind, refreshCell fills in the title, address, distance and
 * thumbnail, then sets padding, alignment and image height. The grid type is the only state held
 * here; it picks the thumbnail size, whether side padding depends on the item's index, and whether
 * the image is square or fixed-height.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapHighlightGridCell;

public class GBWidgetMapHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * GRID_CELL pads each cell on one side according to its index in the collection, loads the
     * medium thumbnail and keeps the image square; UNEGRID_CELL uses no side padding, the
     * extra-large thumbnail and a fixed image height.
     */
    public enum MapHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL
    }

    /**
     * Set once in the constructor and read on every refreshCell; it must not be null, because
     * refreshCell switches on it.
     */
    private MapHighlightGridType gridType;

    public GBWidgetMapHighlightGridIndicator(GBWidgetItem widgetItem, MapHighlightGridType type) {
        super(widgetItem);
        gridType = type;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        // The cast holds because getViewCell is what creates the item view for this indicator.
        WMapHighlightGridCell cell = (WMapHighlightGridCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public WMapHighlightGridCell.WMapHighlightGridUIParameters getUIParameters(String sectionId) {
        WMapHighlightGridCell.WMapHighlightGridUIParameters uiParameters = new WMapHighlightGridCell.WMapHighlightGridUIParameters();
        // The widget id is read from the bound data object, not from widgetItem as the other map
        // indicators do.
        uiParameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return uiParameters;
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters commonUIParams, int position, int collectionIndex) {
        // The base binding runs first; the cell-specific views are set after it.
        super.refreshCell(holder, adapter, commonUIParams, position, collectionIndex);
        final WMapHighlightGridCell cell = (WMapHighlightGridCell) holder.itemView;
        WMapHighlightGridCell.WMapHighlightGridUIParameters uiParams = (WMapHighlightGridCell.WMapHighlightGridUIParameters) commonUIParams;

        // Subscription places get an explicit title size: 20 by default, replaced by the title
        // font size when that is positive; a font size of 0 keeps 20, and a size of 16 gives 16.
        if (getObjectData().getPlace().isAvailableForSubscription()) {
            int premiumTextSize = 20;
            if(commonUIParams.mTitleFont.getSize() > 0) {
                premiumTextSize = commonUIParams.mTitleFont.getSize();
            }
            cell.getItemTitleView().configureItem(premiumTextSize, getObjectData().getPlace().getTitle());
        }
        else {
            cell.getItemTitleView().configureItem(getObjectData().getPlace().getTitle());
        }

        // The address subtitle needs both the infos flag and an address that passes
        // Utils.isStringNonNull; otherwise it is GONE and takes no space.
        if (commonUIParams.mShowInfos && Utils.isStringNonNull(getObjectData().getPlace().getAddress())) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getObjectData().getPlace().getAddress());
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // Distance needs a distance string and distance not disabled for this widget; even then a
        // subscription place that is not the full version hides it.
        if (Utils.isStringNonNull(getObjectData().getPlace().getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            if (getObjectData().getPlace().isAvailableForSubscription() && !getObjectData().getPlace().isFullVersion()) {
                cell.getViewContainerDistance().setVisibility(View.GONE);
            } else {
                cell.getViewContainerDistance().setVisibility(View.VISIBLE);
                cell.getViewTextDistanceTxt().setText(getObjectData().getPlace().getDistanceString());
            }
        } else {
            cell.getViewContainerDistance().setVisibility(View.GONE);
        }

        if(commonUIParams.mShowThumb) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            final GBImageLoader imageLoader = GBImageLoader.Companion.init();
            String imageUrl = "";
            // The grid layout uses the medium thumbnail and the one-cell layout the extra-large
            // one; the empty initial value is always overwritten.
            if(gridType == MapHighlightGridType.GRID_CELL) {
                imageUrl = getObjectData().getPlace().getMediumThumbnailByDensity();
            } else {
                imageUrl = getObjectData().getPlace().getXLargeThumbnailByDensity();
            }
            imageLoader.url(imageUrl);
            imageLoader.displayInto(cell.getViewImageBackground());
            imageLoader.defaultBitmap(uiParams.mDefaultBitmap);
            imageLoader.useCache();
            imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
            // The loader is configured first (target, fallback bitmap, cache, fade plugin) and
            // loadImage is called last, once all options are set.
            imageLoader.loadImage();
        }
        else {
            cell.getViewImageBackground().setVisibility(View.GONE);
        }

        // Bottom padding is the dimension value only when the item draws no bottom border; with a
        // border it stays 0.
        int marginBottom = 0;
        if(!getObjectData().showBorderBottom()) {
            marginBottom = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        }
        if (gridType == MapHighlightGridType.GRID_CELL) {
            int margin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);

            // Index 0 is padded on its right and every other index on its left, so the outer edges
            // stay flush while neighbouring cells are separated.
            if (collectionIndex == 0)
                cell.getWidgetContent().setPadding(0, 0, margin, marginBottom);
            else
                cell.getWidgetContent().setPadding(margin, 0, 0, marginBottom);
        }
        else {
            cell.getWidgetContent().setPadding(0, 0, 0, marginBottom);
        }

        cell.getViewLinearContainer().setGravity(uiParams.mContentAlignGravity);
        // The container takes the full gravity, but the title and subtitle keep only its
        // horizontal part, so vertical bits don't affect the text inside them.
        cell.getItemTitleView().getTitleView().setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getViewTextSubtitle().setGravity(uiParams.mContentAlignGravity  & Gravity.HORIZONTAL_GRAVITY_MASK);

        cell.getItemTitleView().getTitleView().setTextAlignment(uiParams.mTextAlign);
        cell.getViewTextSubtitle().setTextAlignment(uiParams.mTextAlign);
        cell.getViewTextDistanceTxt().setTextAlignment(uiParams.mTextAlign);

        FrameLayout.LayoutParams layoutParams;
        // Each branch sets both the square mode and the height, so the image size depends only on
        // the grid type; the cast requires the image's parent to be a FrameLayout.
        switch(gridType) {
            case UNEGRID_CELL: {
                cell.getViewImageBackground().setSquareSizeEnabled(false);

                layoutParams = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                layoutParams.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(layoutParams);
                cell.invalidate();
            }
            break;
            default:
                cell.getViewImageBackground().setSquareSizeEnabled(true);

                layoutParams = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(layoutParams);
                cell.invalidate();
                break;
        }

        // The base class applies margins last, after padding and image size are set, with a count
        // of 2 passed to it.
        manageMargins(cell, uiParams, collectionIndex, 2,false);
        cell.invalidate();
    }

    /**
     * Narrows the base data to GBWidgetMap; a different data type would throw ClassCastException
     * here.
     */
    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }
}
