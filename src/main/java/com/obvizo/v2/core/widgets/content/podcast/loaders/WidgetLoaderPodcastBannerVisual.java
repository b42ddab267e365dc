/*
 * Turns a loaded item list into a single horizontal banner of podcast cards. The list is cut to
 * mNbItems. Each GBSound becomes a GBWidgetPodcast item whose click opens the sound detail screen,
 * and items of other types are skipped. The podcast items are wrapped in one GBWidgetBannerItem
 * that replaces whatever mWidgetItems held, and listeners are then notified even if no banner was
 * added.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastBannerVisual extends WidgetLoaderPodcastBase
{

    public WidgetLoaderPodcastBannerVisual(Context context, String params, WidgetLoader.WidgetLoaderListener listener)
    {
        super(context, params, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemList)
    {
        super.createGBWidgetItemsFromDataList(itemList);

        // Example: 8 items with mNbItems 5 keeps the first 5, and 3 items keeps all 3. Copying
        // into a new ArrayList stops the click listeners from holding a subList view of the
        // caller's list.
        final ArrayList<GBItem> items = new ArrayList<GBItem>(itemList.subList(0, Math.min(itemList.size(), mNbItems)));

        // Cleared after the super call, so only the banner built below is left in mWidgetItems.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;
        // Top margin is applied only when the widget's header is disabled.
        boolean shouldApplyMarginTop = !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i) instanceof GBSound)
            {
                final GBSound sound = (GBSound) items.get(i);
                // Index in items, which still includes non-sound entries, so it matches the list
                // passed to the detail intent.
                final int itemPosition = i;

                GBWidgetItem podcastItem = new GBWidgetPodcast.Builder(mWidgetId, WidgetsFactory.ITEM_PODCAST_BANNER_VISUAL)
                        .setGBSound(sound)
                        .setPlaylist(getWidgetPlaylist())
                        .setId(sound.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                                // A numeric id such as "3" gives 3 and any other id gives -1.
                                int sectionPosition = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                                Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext, service, sectionPosition);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build();

                widgetItems.add(podcastItem);
            }
        }

        // Example: a 1080 px wide screen gives 972 px plus 10 dp in pixels, the same 90% width
        // factor as the cards plus a fixed extra.
        int bannerHeight = (int) (UiUtils.getScreenDimensions(mContext).x * 0.9 + UiUtils.convertDpToPixel(10));

        // With no sounds no banner is added, so the widget ends up with no items.
        if (!widgetItems.isEmpty())
        {
            final GBWidgetBannerItem bannerItem = new GBWidgetBannerItem.Builder(mWidgetId, WidgetsFactory.ITEM_BANNER)
                    .setWidgetItemsList(widgetItems)
                    .setDisplayPagerIndicator(false)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight(bannerHeight)
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(shouldApplyMarginTop)
                    .setShoulApplyMarginBottom(true)
                    .build();

            mWidgetItems.add(bannerItem);
        }

        // Runs whether or not a banner was added, so listeners also see the empty result.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader()
    {
        return false;
    }

    @Override
    public boolean hasLimitedWidgetItems()
    {
        return true;
    }
}
