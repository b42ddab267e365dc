package com.obvizo.v2.core.widgets;

import android.net.Uri;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsContentSource;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The aggregated request of a section's content widgets: one request to the section's content
 * source, naming each widget with the parameters of its own content source, answered with the
 * items of each widget. Each load asks the backend again, forced or not (a pull reloads the widgets).
 */
public class WidgetsRequestManager {

    private static WidgetsRequestManager sInstance;

    public static synchronized WidgetsRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new WidgetsRequestManager();
        }
        return sInstance;
    }

    public void retrieveAggregatedContentData(final String sectionId, List<WidgetLoaderContent> loaders,
                                              final IDataManager.ItemsAggregatListener listener, boolean forceRefresh) {
        if (loaders.isEmpty()) {
            return;
        }
        List<String> widgetIds = new ArrayList<>();
        for (WidgetLoaderContent loader : loaders) {
            widgetIds.add(loader.getWidgetId());
        }
        DataManager.instance().getWidgetsItems(getWidgetsItemsUrl(Settings.getGbsettingsSectionsContentsourceObject(sectionId).getUrl(), widgetIds), listener);
    }

    /**
     * @return the address asking for the items of widgets: ?widgets=id1,id2 and, for each widget,
     * its content source's parameters and its number of items as id.name=value
     */
    static String getWidgetsItemsUrl(String url, List<String> widgetIds) {
        Uri.Builder builder = Uri.parse(DataManager.getAbsoluteUrl(Utils.isStringValid(url) ? url : "")).buildUpon();
        builder.appendQueryParameter("widgets", android.text.TextUtils.join(",", widgetIds));
        for (String widgetId : widgetIds) {
            GBSettingsContentSource contentSource = WidgetsSettings.getGbsettingsWidgetsContentsourceObject(widgetId);
            for (Map.Entry<String, Object> param : contentSource.getParams().entrySet()) {
                builder.appendQueryParameter(widgetId + "." + param.getKey(), String.valueOf(param.getValue()));
            }
            builder.appendQueryParameter(widgetId + ".limit", String.valueOf(WidgetsSettings.getGbsettingsWidgetsNbitems(widgetId)));
        }
        return builder.build().toString();
    }
}
