/*
 * Computes pixel heights for widget thumbnails and full-screen widgets from the usable screen
 * height, and finds which subsection of a widget's section matches the widget's configured
 * category index. The height helpers only scale or choose among UiUtils screen measurements. The
 * index lookup reads widget settings first, then walks the section's subsections in order.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

public class WidgetUtils {

    /**
     * The split-card thumbnail is 69% of the screen height minus the status bar, truncated by the
     * int cast: 1000 px gives 690. isMaster is negated before being passed on.
     */
    public static int getWidgetCardSplitThumbnailHeight(Context context, boolean isMaster, String sectionId) {
        float height = UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false, !isMaster, sectionId) * 0.69f;
        return (int) height;
    }

    /**
     * Same measurement as the split variant but at 55%, so 1000 px gives 550 after truncation.
     */
    public static int getWidgetCardThumbnailHeight(Context context, boolean isMaster, String sectionId) {
        float height = UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false, !isMaster, sectionId) * 0.55f;
        return (int) height;
    }

    /**
     * In tab-bar browsing mode the tab bar height is also subtracted. isMaster is passed unchanged
     * here, and sectionID is ignored in favour of null.
     */
    public static int getHeightForFullScreenWidget(Context context, boolean isMaster, String sectionID) {
        BrowsingSettings.GBBrowsingModeType type = Settings.getGbsettingsRootType();
        int screenheight = 0;
        if (type.equals(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR)) {
            screenheight = UiUtils.getScreenDimensionsMinusTabBarAndStatusBarHeight(context, true, isMaster, null);
        } else {
            screenheight = UiUtils.getScreenDimensionsMinusStatusBarHeight(context, true, isMaster, null);
        }
        return screenheight;
    }

    /**
     * Returns "0" when the section has no subsections or the widget's index fails
     * Utils.isStringValid. The loop never breaks, so the last match wins: a widget value "3"
     * against subsection indexes "1", "3", "3" gives "2".
     */
    public static String getWidgetSubCategoryIndex(String widgetId) {
        String result = "0";
        final String counts = WidgetsSettings.getGbsettingsWidgetsContentSourceParamsCategoryindex(widgetId);
        String sectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId);
        JsonNode subSections = Settings.getGbsettingsSectionsSubsections(sectionId);
        if (subSections != null && Utils.isStringValid(counts)) {
            final int length = subSections.size();
            for (int i = 0; i < length; i++) {
                String category = (String) Settings.getGbsettingsSectionsSubsectionsContentsourceObject(sectionId, i)
                        .getParams().get("category_index");
                // Calling equals on the widget's value keeps a missing "category_index" param from
                // throwing; it simply does not match.
                if (counts.equals(category)) {
                    result = Integer.toString(i);
                }
            }
        }
        return result;
    }
}
