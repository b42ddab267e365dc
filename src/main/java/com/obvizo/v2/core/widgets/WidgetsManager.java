package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class manages the widgets in a given section
 * <p>
 * - loadWidgets: creates a WidgetLoader for every widget of the section and loads them
 * - refreshWidgets: reloads every widget
 * - addListener: registers a listener notified when widget items are built
 */
public class WidgetsManager
        implements WidgetLoader.WidgetLoaderListener, IDataManager.ItemsAggregatListener {

    /**
     * Widget loaders are keyed by widget id, so a duplicate id in the section keeps only the last
     * loader created.
     */
    private final String mSectionId;
    /**
     * Listeners are held weakly so the manager never keeps a screen alive; dead references are
     * skipped on notify, not removed.
     */
    private List<WeakReference<WidgetManagerListener>> mListenerRefList = new ArrayList<WeakReference<WidgetManagerListener>>();
    private Map<String, WidgetLoader> mWidgetLoaders = new HashMap<String, WidgetLoader>();
    private List<WidgetLoaderContent> mAggregatedWidgetLoaders = new ArrayList<WidgetLoaderContent>();
    private Context mContext;
    private boolean mShouldCleanListFirst;
    /**
     * Keeps the full configured order, including skipped or invalid widgets, so rank positions
     * match the section settings.
     */
    private List<String> mListWidgetIds; //To know index of Widget in List

    public WidgetsManager(Context context, String sectionId) {
        mSectionId = sectionId;
        mContext = context;
        mShouldCleanListFirst = true;
        mListWidgetIds = new ArrayList<String>();
    }

    /**
     * retrieve list of widgets of current section,
     * this will create instances of WidgetLoader for each Widget
     */
    public void loadWidgets() {
        String[] widgets = Settings.getGbsettingsSectionsWidgettargets(mSectionId);
        if (widgets != null && widgets.length > 0) {
            // Arrays.asList is fixed size; this list is only read afterwards.
            mListWidgetIds = Arrays.asList(widgets);
        }

        boolean isTransparent = NavbarUtils.isNavbarTransparent(mSectionId);

        if (widgets != null && widgets.length > 0) {
            boolean isFirst = true;

            // Type 11 is the Ads widget; it gets no loader when App Open Ads said not to show home
            // ads or ads are disabled for the cached user.
            for (String widgetId : widgets) {

                // The Ads Widget is special as it can be allowed or not to be displayed
                // based on App Open Ads result, we don't create Widget Loader in that case
                if (WidgetsSettings.getGbsettingsWidgetsType(widgetId) == 11 &&
                        (AdsModuleManager.getInstance().isModuleActivated() &&
                                !AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().shouldDisplayHomeAds() ||
                                GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser())) {
                    continue;
                }

                WidgetLoader loader = WidgetsFactory.createWidgetLoader(mContext, widgetId, this);
                if (loader != null) {
                    if (!WidgetsSettings.getGbsettingsWidgetsNotvalid(widgetId)) {
                        // Only the first valid loader is told it is first, and only receives true
                        // when the navbar is transparent.
                        if (isFirst) {
                            loader.setIsFirstWidget(isTransparent);
                            isFirst = false;
                        }
                        loader.setIsNavbarTransparent(isTransparent);
                        mWidgetLoaders.put(widgetId, loader);
                    }
                }
            }

            // first boolean makes the cell list be cleaned on the next notification,
            // second boolean forces refreshing the content data of each content widget
            startLoadWidgets(true, true);
        }

        // Re-enable home ads display for the following loads
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            // Runs even when the section has no widgets, so the App Open Ads suppression lasts for
            // one load only.
            AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().setShouldDisplayHomeAds(true);
        }

    }

    /**
     * Keeps the current cell list and does not force refreshing the content data.
     */
    public void refreshWidgets() {
        // keep the current cell list and don't force refreshing the content data
        startLoadWidgets(false, false);
    }



    /**
     * This is the core method that agregates all the widgets into one Api call
     *
     * @param cleanListFirst          whether the cell list should be cleaned on the next notification
     * @param forceRefreshContentData whether the content data should be retrieved again
     */
    private void startLoadWidgets(boolean cleanListFirst, boolean forceRefreshContentData){
        // Cleared on every start so a loader is never sent twice to the aggregated call; the
        // emptiness check below is therefore always true.
        mAggregatedWidgetLoaders.clear();

        // The flag is only raised here; it is lowered after the next built-items notification, so
        // a refresh never cancels a pending clean.
        if (cleanListFirst) {
            mShouldCleanListFirst = cleanListFirst;
        }

        if (mAggregatedWidgetLoaders.isEmpty()) {
            // A section with a content source URL loads its non standalone content widgets through
            // one aggregated request.
            final boolean sectionIsAgregated = Utils.isStringNonNull(Settings.getGbsettingsSectionsContentsourceObject(mSectionId).getUrl());

            // aggregated content widgets are loaded by the aggregated call,
            // every other widget builds its items directly
            for (WidgetLoader widgetLoader : mWidgetLoaders.values()) {
                if (sectionIsAgregated &&
                        widgetLoader instanceof WidgetLoaderContent &&
                        !widgetLoader.isStandalone()) {
                    mAggregatedWidgetLoaders.add((WidgetLoaderContent) widgetLoader);
                } else {
                    widgetLoader.buildGBWidgetItems();
                }
            }
        }

        // call the AggregatedCall
        WidgetsRequestManager.getInstance().retrieveAggregatedContentData
                (mSectionId, mAggregatedWidgetLoaders, this, forceRefreshContentData);

        // Load Commerce Widgets if GB Commerce Module is enabled
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceWidgetsModule()
                    .startLoadWidgets(mSectionId, mShouldCleanListFirst, forceRefreshContentData, mWidgetLoaders);
        }
    }

    /**
     * @param list
     * @param widgetId Widget that owns the WidgetItems list
     */
    @Override
    public synchronized void onWidgetItemsBuilt(final List<GBWidgetItem> list, String widgetId, boolean cleanItems) {
        // Empty lists are still forwarded below so a pending clean can empty the cell list.
        if (!list.isEmpty()) {
            // WidgetRankPosition is the widget order in list widget inside section
            // WidgetGroupChildPosition is the GBWidgetItem position in list "GroupChildren"
            if (!mListWidgetIds.isEmpty()) {
                // Gives -1 when the widget id is not among the configured ids.
                int WidgetRankPosition = mListWidgetIds.indexOf(widgetId);

                for (int i = 0; i < list.size(); i++) {
                    GBWidgetItem gbWidgetItem = list.get(i);

                    gbWidgetItem.setWidgetRankPosition(WidgetRankPosition);
                    gbWidgetItem.setWidgetGroupChildPosition(i);
                }
            }
        }
        // The cell list is cleaned if the widget asks for it or if a clean was requested by startLoadWidgets
        notifyDataSetChanged(list, cleanItems || mShouldCleanListFirst);
        // we make sure to clean the CellList on the first notifyDataSetChanged call
        // but we also have to reset the boolean to false after the notifyDatachanged call.
        mShouldCleanListFirst = false;
    }

    @Override
    public void onWidgetItemsNotRetrieved(String widgetId) {
        // A failure of any single widget, or of the whole aggregated call, is reported to every
        // listener with no widget id.
        if (!mListenerRefList.isEmpty()) {
            for (WeakReference<WidgetManagerListener> ref : mListenerRefList) {
                if (ref != null && ref.get() != null)
                    ref.get().onDataRefreshedError();
            }
        }
    }

    public void addListener(WidgetManagerListener listener) {
        if (listener != null) {
            WeakReference<WidgetManagerListener> ref = new WeakReference<WidgetManagerListener>(listener);
            mListenerRefList.add(ref);
        }
    }

    // Notifies every listener still alive with the new items
    private void notifyDataSetChanged(List<GBWidgetItem> itemList, boolean cleanItems) {
        if (!mListenerRefList.isEmpty()) {
            for (WeakReference<WidgetManagerListener> ref : mListenerRefList) {
                if (ref != null && ref.get() != null) {
                    ref.get().onDataRefreshedSuccess(itemList, cleanItems);
                }
            }
        }
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsAggregatedContainer container) {
        // Keys are widget ids; ids without a loader here and empty item lists are ignored, so
        // those widgets build nothing.
        Map<String, List<GBItem>> itemsByIdMap = container.itemsByIdMap;
        if (itemsByIdMap != null && !itemsByIdMap.isEmpty()) {
            Set<String> keys = itemsByIdMap.keySet();
            for (String key : keys) {
                final WidgetLoader loader = mWidgetLoaders.get(key);
                if (loader != null && loader instanceof WidgetLoaderContent) {
                    final List<GBItem> itemsList = itemsByIdMap.get(key);
                    if (itemsList != null && !itemsList.isEmpty()) {
                            ((WidgetLoaderContent) loader).createGBWidgetItemsFromDataList(itemsList);
                    }
                }
            }
        }
    }

    @Override
    public void itemsNotRetrieved() {
        // Aggregated failure has no widget id, hence null.
        onWidgetItemsNotRetrieved(null);
    }

    public interface WidgetManagerListener {
        public void onDataRefreshedSuccess(List<GBWidgetItem> list, boolean cleanItems);

        public void onDataRefreshedError();
    }
}
