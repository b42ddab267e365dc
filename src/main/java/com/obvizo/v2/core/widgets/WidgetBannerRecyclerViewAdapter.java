/*
 * Turns a banner's widget items into indicators through WidgetsFactory and shows them in a single
 * linear column. addListData is how items come in: each item goes through the factory before the
 * base adapter receives the list. Indicators share display parameters by indicator class and
 * widget id.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a banner: one indicator per item of the banner, made by the widgets factory.
 */
public class WidgetBannerRecyclerViewAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> {

    /**
     * Starts empty rather than null. Only the setter changes it; the constructor's widgetId is not
     * kept here.
     */
    private String mCurrentWidgetId = "";

    public WidgetBannerRecyclerViewAdapter(Context context, GBBaseAdapterConfigs configs, String widgetId) {
        // The base adapter gets the section id named in the widget's settings, not the widget id.
        super(context, configs, WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId));
    }

    public String getCurrentWidgetId() {
        return mCurrentWidgetId;
    }

    public void setCurrentWidgetId(String currentWidgetId) {
        mCurrentWidgetId = currentWidgetId;
    }

    @Override
    public void addListData(List<GBWidgetItem> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBWidgetItem item : listData) {
            WidgetBaseIndicator indicator = WidgetsFactory.getWidgetIndicator(item);
            // Items whose type no module and no built-in case knows get no indicator and are
            // dropped, so fewer cells than listData entries can be shown.
            if (indicator != null) {
                indicators.add(indicator);
            }
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    @Override
    protected Object getUIParametersKey(GBRecyclerViewIndicator indicator) {
        return WidgetsFactory.getUIParametersKey(indicator);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
