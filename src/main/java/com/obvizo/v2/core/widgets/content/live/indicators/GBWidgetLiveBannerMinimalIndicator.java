/*
 * Supplies the minimal-style cell for a live banner widget and binds the widget's live data to it.
 * getViewCell creates the WLiveBannerMinimalCell, getUIParameters builds the matching
 * UIParameters, initCell applies them, and refreshCell chooses between on-air and off-air content
 * with checkIfLiveIsOn. In both states the same image source is loaded twice, once into the
 * foreground image and once into the background view, and only the on-air state shows a header.
 * The casts in initCell and refreshCell depend on the view and parameters coming from this class's
 * own factory methods.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerMinimalCell;

public class GBWidgetLiveBannerMinimalIndicator extends GBWidgetLiveBannerBaseIndicator {
    public GBWidgetLiveBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WLiveBannerMinimalCell(context);
    }

    /**
     * Throws ClassCastException if the holder's view or the parameters came from another
     * indicator.
     */
    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        ((WLiveBannerMinimalCell)gbRecyclerViewHolder.itemView).initUI((WLiveBannerMinimalCell.UIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WidgetCommonBaseUIParameters uiParameters;
        // Creating the cell's own UIParameters subtype keeps the cast in refreshCell valid; the
        // banner fields are filled for this section and widget id.
        uiParameters = new WLiveBannerMinimalCell.UIParameters();
        uiParameters.generateWidgetBannerParameters(sectionId,widgetItem.getWidgetId());
        return uiParameters;
    }

    @Override
    public GBWidgetLive getObjectData() {
        // Narrows the base object data; a widget item holding anything other than a GBWidgetLive
        // fails here with ClassCastException.
        return (GBWidgetLive) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder gbRecyclerViewHolder, GBBaseRecyclerAdapter gbBaseRecyclerAdapter, CommonListCellBaseUIParameters cellUiParameters, int position, int columnPosition) {
        // The base refresh runs first, so the values set below replace anything it wrote to the
        // same views.
        super.refreshCell(gbRecyclerViewHolder, gbBaseRecyclerAdapter, cellUiParameters, position, columnPosition);

        WLiveBannerMinimalCell liveItem = (WLiveBannerMinimalCell) gbRecyclerViewHolder.itemView;
        // Both branches read the title from this live item, so it must not be null.
        GBLivePlus livePlus = getObjectData().getLive();
        WLiveBannerMinimalCell.UIParameters uiParameters = (WLiveBannerMinimalCell.UIParameters) cellUiParameters;

        GBImageLoader imageLoader;

        // Only the off branch hides mHeader, and the on branch makes it visible again, so a
        // recycled cell that last showed the off state shows its header once on air.
        if(checkIfLiveIsOn()){
            liveItem.mHeader.setVisibility(View.VISIBLE);
            // The header text comes from the widget's settings, not from the live item.
            liveItem.mHeader.setText(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetItem.getWidgetId()));
            liveItem.mTitle.setText(livePlus.getTitle());
            liveItem.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

            imageLoader = GBImageLoader.Companion.init();
            imageLoader.url(livePlus.getSongImage());
            imageLoader.displayInto(liveItem.mImage);
            imageLoader.defaultBitmap(DataManager.instance().getSettingsBitmap(uiParameters.mLiveDefaultThumb));
            imageLoader.useCache();
            imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
            imageLoader.loadImage();

            // A separate loader fills mBackground with the same song image and default, so the
            // foreground and background show one picture.
            imageLoader = GBImageLoader.Companion.init();
            imageLoader.url(livePlus.getSongImage());
            imageLoader.displayInto(liveItem.mBackground);
            imageLoader.defaultBitmap(DataManager.instance().getSettingsBitmap(uiParameters.mLiveDefaultThumb));
            imageLoader.useCache();
            imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
            imageLoader.loadImage();
        }
        else {
            liveItem.mHeader.setVisibility(View.GONE);
            liveItem.mTitle.setText(livePlus.getTitle());
            // Off air, the subtitle switches to the configured off-air description, while the
            // title still comes from the live item.
            liveItem.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(widgetItem.getWidgetId()));

            imageLoader = GBImageLoader.Companion.init();
            imageLoader.url(uiParameters.mLiveOffBackgroundImage);
            imageLoader.displayInto(liveItem.mImage);
            // The off-air image value is both the URL and the key of the settings bitmap used as
            // default.
            imageLoader.defaultBitmap(DataManager.instance().getSettingsBitmap(uiParameters.mLiveOffBackgroundImage));
            imageLoader.useCache();
            imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
            imageLoader.loadImage();


            // The background gets the same off-air image, again through its own loader.
            imageLoader = GBImageLoader.Companion.init();
            imageLoader.url(uiParameters.mLiveOffBackgroundImage);
            imageLoader.displayInto(liveItem.mBackground);
            imageLoader.defaultBitmap(DataManager.instance().getSettingsBitmap(uiParameters.mLiveOffBackgroundImage));
            imageLoader.useCache();
            imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
            imageLoader.loadImage();
        }
    }
}
