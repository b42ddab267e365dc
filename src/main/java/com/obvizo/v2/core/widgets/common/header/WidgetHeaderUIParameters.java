/*
 * Header UI parameters: the widget's common parameters plus the horizontal alignment of the header
 * title, parsed from the header align setting.
 */
package com.obvizo.v2.core.widgets.common.header;

import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Locale;

/**
 * The parameters of a widget's header: the widget's, with the alignment of its header title.
 */
public class WidgetHeaderUIParameters extends WidgetCommonBaseUIParameters {

    public SettingsConstants.HorizontalAlign mHorizontalAlign = SettingsConstants.HorizontalAlign.LEFT;

    @Override
    public WidgetHeaderUIParameters generateWidgetParameters(String sectionId, String widgetId) {
        // The common parameters are filled first and the alignment is set on top of them. this is
        // returned so the call can be chained.
        super.generateWidgetParameters(sectionId, widgetId);
        try {
            // The align text is upper-cased with Locale.US, so "left" becomes LEFT. Text naming no
            // constant leaves LEFT.
            mHorizontalAlign = SettingsConstants.HorizontalAlign.valueOf(WidgetsSettings.getGbsettingsWidgetsHeaderAlign(widgetId).toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            mHorizontalAlign = SettingsConstants.HorizontalAlign.LEFT;
        }
        return this;
    }
}
