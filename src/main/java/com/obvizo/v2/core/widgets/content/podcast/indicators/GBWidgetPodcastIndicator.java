/*
 * Binds one podcast widget item to a WPodcastCell in one of two looks, chosen at construction.
 * initCell sizes the cell for a banner page, getUIParameters picks the banner or the list
 * settings, and refreshCell fills the texts, the cover and the play button for this item.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastCell;

/**
 * Binds a sound of a podcast widget: a page of the visual banner (item 45, 90 % of the screen
 * wide, its cover large) or a row of the list (item 108). The play button plays the widget's
 * playlist from this sound.
 */
public class GBWidgetPodcastIndicator extends WidgetBaseIndicator {

    /**
     * True for a banner page and false for a list row. It decides the sizing, the parameters, the
     * cover size and whether borders and margins apply.
     */
    private final boolean mBannerPage;

    public GBWidgetPodcastIndicator(GBWidgetItem widgetItem, boolean bannerPage) {
        super(widgetItem);
        mBannerPage = bannerPage;
    }

    @Override
    public GBWidgetPodcast getObjectData() {
        return (GBWidgetPodcast) super.getObjectData();
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        WPodcastCell cell = (WPodcastCell) holder.itemView;
        // The cast relies on the parameters coming from getUIParameters, which always builds
        // WidgetCommonBaseUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
        if (mBannerPage) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            // The content width is 90 % of the screen width, for example 972 px on a 1080 px
            // screen. The cell then wraps that width instead of filling its parent.
            params.width = (int) (UiUtils.getScreenDimensions(cell.getContext()).x * 0.9);
            cell.getContent().setLayoutParams(params);
            cell.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The cover gets the fixed highlight height used for banner pages.
            cell.mImage.getLayoutParams().height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
        }
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WidgetCommonBaseUIParameters params = new WidgetCommonBaseUIParameters();
        return mBannerPage ? params.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId())
                : params.generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(holder, adapter, uiParameters, position, columnPosition);
        WPodcastCell cell = (WPodcastCell) holder.itemView;
        final GBSound sound = getObjectData().getGBSound();
        // The item's parent widget section id is used both to format the subtitle and to start
        // playback.
        final String sectionId = widgetItem.getParentWidgetSectionId();
        cell.mTitle.setText(sound.getTitle());
        cell.mSubtitle.setText(sound.formatSubtitle(sectionId));
        cell.mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playlist is read from the item at click time and played from this sound's
                // id, so a tap starts the whole widget playlist rather than the single sound.
                GBSoundPlayerManager.INSTANCE.playPlaylist(sectionId, widgetItem.getWidgetId(), getObjectData().getPlaylist(), sound.getId(), false);
            }
        });

        GBImageLoader imageLoader = GBImageLoader.Companion.init();
        // A banner page loads the extra-large thumbnail and a row loads the medium one, each
        // picked for the screen density.
        imageLoader.url(mBannerPage ? sound.getXLargeThumbnailByDensity() : sound.getMediumThumbnailByDensity());
        imageLoader.displayInto(cell.mImage);
        imageLoader.defaultBitmap(uiParameters.mDefaultBitmap);
        imageLoader.useCache();
        imageLoader.loadImage();

        // Borders and margins apply only to list rows; banner pages keep the sizing set in
        // initCell.
        if (!mBannerPage) {
            manageBorders(cell, uiParameters);
            manageMargins(cell, uiParameters);
        }
    }
}
