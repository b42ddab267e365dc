/*
 * Supplies the classic-style cell for a live banner widget in a recycler list and binds the
 * widget's live data to it. getViewCell creates the WLiveBannerClassicCell, getUIParameters builds
 * the matching UIParameters, initCell applies them, and refreshCell fills title, subtitle,
 * duration and image from either the live item or the widget's off-air settings, depending on
 * checkIfLiveIsOn. The casts in initCell and refreshCell depend on the view and parameters coming
 * from this class's own getViewCell and getUIParameters.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerClassicCell;

public class GBWidgetLiveBannerClassicIndicator extends GBWidgetLiveBannerBaseIndicator {
    public GBWidgetLiveBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WLiveBannerClassicCell(context);
    }

    /**
     * Throws ClassCastException if the holder's view or the parameters were not produced by
     * getViewCell and getUIParameters above.
     */
    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        ((WLiveBannerClassicCell)gbRecyclerViewHolder.itemView).initUI((WLiveBannerClassicCell.UIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WidgetCommonBaseUIParameters uiParameters;
        // The concrete subtype is chosen here so the later casts to
        // WLiveBannerClassicCell.UIParameters succeed; the banner fields are then filled for this
        // section and widget id.
        uiParameters = new WLiveBannerClassicCell.UIParameters();
        uiParameters.generateWidgetBannerParameters(sectionId,widgetItem.getWidgetId());
        return uiParameters;
    }

    @Override
    public GBWidgetLive getObjectData() {
        return (GBWidgetLive) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder gbRecyclerViewHolder, GBBaseRecyclerAdapter gbBaseRecyclerAdapter, CommonListCellBaseUIParameters cellUiParameters, int position, int columnPosition) {
        // The base refresh runs first, so the fields written below are the values left on the
        // cell.
        super.refreshCell(gbRecyclerViewHolder, gbBaseRecyclerAdapter, cellUiParameters, position, columnPosition);

        WLiveBannerClassicCell liveItem = (WLiveBannerClassicCell) gbRecyclerViewHolder.itemView;
        // getLive is dereferenced in both branches, so the widget data must carry a live item.
        GBLivePlus livePlus = getObjectData().getLive();
        WLiveBannerClassicCell.UIParameters uiParameters = (WLiveBannerClassicCell.UIParameters) cellUiParameters;
        GBImageLoader imageLoader;

        // Both branches set the title. Only the on branch fills and shows the duration text, and
        // only the off branch hides it. A recycled cell therefore always gets the mDuration
        // visibility of the current branch.
        if (checkIfLiveIsOn()) {
            liveItem.mTitle.setText(livePlus.getTitle());
            liveItem.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
            liveItem.mDuration.setText(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
            liveItem.mDuration.setVisibility(View.VISIBLE);

            // A new loader is created and fully configured before loadImage starts it: the song
            // image as source, the settings bitmap named by mLiveDefaultThumb as fallback,
            // caching, and a fade.
            imageLoader = GBImageLoader.Companion.init();
            imageLoader.url(livePlus.getSongImage());
            imageLoader.displayInto(liveItem.mImage);
            imageLoader.defaultBitmap(DataManager.instance().getSettingsBitmap(uiParameters.mLiveDefaultThumb));
            imageLoader.useCache();
            imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
            imageLoader.loadImage();

        } else {
            liveItem.mTitle.setText(livePlus.getTitle());
            liveItem.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(widgetItem.getWidgetId()));
            liveItem.mDuration.setVisibility(View.GONE);

            imageLoader = GBImageLoader.Companion.init();
            imageLoader.url(uiParameters.mLiveOffBackgroundImage);
            imageLoader.displayInto(liveItem.mImage);
            // The off-air image value serves both as the download URL and as the key for the
            // settings bitmap shown as default.
            imageLoader.defaultBitmap(DataManager.instance().getSettingsBitmap(uiParameters.mLiveOffBackgroundImage));
            imageLoader.useCache();
            imageLoader.addImagePlugin(new FadeDisplayImagePlugin());
            imageLoader.loadImage();
        }

        // Only the borders vary the padding. With widget_common_padding at 15px, a top border and
        // no bottom border give a first argument of 15 and a third of 7 by integer division, while
        // the other two stay 15.
        int padding = liveItem.getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        liveItem.setWidgetPadding(
                widgetItem.showBorderTop() ? padding : padding/2,
                padding,
                widgetItem.showBorderBottom() ? padding : padding/2,
                padding
        );
    }
}
