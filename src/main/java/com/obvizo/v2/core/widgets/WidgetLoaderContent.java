/*
 * Loads a content widget's items with a request of its own. The address comes from the widget's
 * content source and names only this widget. The answer's items for this id go to the subclass's
 * createGBWidgetItemsFromDataList, and a failed request is reported through
 * notifyDataNotRetrieved.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.Collections;
import java.util.List;

/**
 * Loader of a widget that shows content items: they come in the section's aggregated request, or,
 * for a standalone widget, from its own request to the backend.
 */
public abstract class WidgetLoaderContent extends WidgetLoader {

    public WidgetLoaderContent(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    public abstract void createGBWidgetItemsFromDataList(List<GBItem> itemList);

    @Override
    public void buildGBWidgetItems() {
        DataManager.instance().getWidgetsItems(WidgetsRequestManager.getWidgetsItemsUrl(
                WidgetsSettings.getGbsettingsWidgetsContentsourceObject(mWidgetId).getUrl(), Collections.singletonList(mWidgetId)),
                new IDataManager.ItemsAggregatListener() {
                    @Override
                    public void itemsRetrieved(IDataManager.ItemsAggregatedContainer container) {
                        // An answer with no entry for this widget becomes an empty list, so
                        // subclasses never receive null here.
                        List<GBItem> items = container.itemsByIdMap.get(mWidgetId);
                        createGBWidgetItemsFromDataList(items != null ? items : Collections.<GBItem>emptyList());
                    }

                    @Override
                    public void itemsNotRetrieved() {
                        notifyDataNotRetrieved();
                    }
                });
    }
}
