package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * A link of a navigation banner (carousel or slideshow page): the navigation grid's cell (background
 * image, title, description and button) as a page.
 */
public class WBannerNavigationSlideshowCell extends WListNavigationGridCell {

    public WBannerNavigationSlideshowCell(Context context) {
        super(context);
    }

    public ViewGroup getViewContent() {
        return mContent;
    }

    public static class WBannerNavigationSlideshowUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsButton mActionButtonSettings;

        public WBannerNavigationSlideshowUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            generateWidgetBannerParameters(sectionId, widgetId);
            return this;
        }
    }
}
