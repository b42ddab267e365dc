/*
 * Builds a widget's display parameters. The section's parameters are generated first, then the
 * widget's own fonts, background, external-opening flag and direction are laid over them. The
 * banner variant runs the same steps and then clears all four margins. Both return this same
 * object, filled in.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * The display settings of a widget: those of the section it shows, overridden by the widget's
 * own (fonts, background, direction).
 */
public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters {

    public String mWidgetId;
    public GBSettingsFont mTextFont;
    public GBSettingsFont mTextsFont;
    public GBSettingsGradient mWidgetBackgroundGradient;
    public int mWidgetBackgroundColor;
    public boolean mOpenExternal;

    public WidgetCommonBaseUIParameters() {
    }

    public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
        String widgetSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId);
        // The widget's own section is used when its id is valid, and the caller's section
        // otherwise. This call must come first, because the lines below overwrite part of what it
        // sets.
        generateParameters(Utils.isStringValid(widgetSectionId) ? widgetSectionId : sectionId);
        mWidgetId = widgetId;
        mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
        mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
        mTextsFont = mTextFont;
        mWidgetBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsBackgroundcolorgradient(widgetId);
        // The cell background changes only when the widget sets a color. mWidgetBackgroundColor
        // then copies whichever value is in effect, the section's or the widget's.
        if (WidgetsSettings.hasGbsettingsWidgetsBackgroundcolor(widgetId)) {
            mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsBackgroundcolor(widgetId);
        }
        mWidgetBackgroundColor = mCellBackgroundColor;
        mOpenExternal = WidgetsSettings.getGbsettingsWidgetsOpenexternal(widgetId);
        // The OR keeps a right-to-left setting from the section: the widget can turn RTL on but
        // cannot turn it off.
        mIsRtl = mIsRtl || WidgetsSettings.getGbsettingsWidgetsIsrtl(widgetId);
        return this;
    }

    /**
     * The parameters of a widget shown in a banner: no margins of its own, the banner has them.
     */
    public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
        generateWidgetParameters(sectionId, widgetId);
        mMarginLeft = mMarginRight = mMarginTop = mMarginBottom = 0;
        return this;
    }

    public boolean hasHorizontalMargins() {
        return mMarginLeft > 0 || mMarginRight > 0;
    }
}
