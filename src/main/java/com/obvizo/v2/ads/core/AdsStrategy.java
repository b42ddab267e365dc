package com.obvizo.v2.ads.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;

import java.util.ArrayList;

/**
 * Singleton holding the ad items built from the ads strategy settings, in settings order.
 */
public class AdsStrategy {

    private static AdsStrategy mSingleStrategy = null;

    private ArrayList<AdItem> mAdItemsList;

    private AdsStrategy() {
        // The items are read once, at construction; reset() is needed for changed settings to be
        // read again.
        initAdItems();
    }

    /**
     * @return the single AdsStrategy object
     */
    public static AdsStrategy getInstance() {
        if (mSingleStrategy == null) {
            mSingleStrategy = new AdsStrategy();
        }
        return mSingleStrategy;
    }

    private void initAdItems() {
        // If the ads module is inactive or the settings carry no strategy, the list stays null and
        // getStrategyAdItems returns null.
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            JsonNode items = Settings.getGbsettingsAdsStrategy();

            if (items != null) {
                mAdItemsList = new ArrayList<>();

                for (int i = 0; i < items.size(); i++) {
                    mAdItemsList.add(AdsModuleManager.getInstance().getBridgeImplementation()
                            .factoryAdItemsFromJson(items.get(i)));
                }
            }
        }
    }

    /**
     * Gets the ad item that match the given identifier.
     *
     * @param identifier Unique identifier of ad item
     * @return the {@link AdItem} which matches the ad identifier
     */
    public AdItem getAditemByIdentifier(String identifier) {
        AdItem aditem = null;
        // Identifiers are compared case-insensitively, and the first match is returned. A null or
        // invalid identifier, or no list, gives null.
        if (mAdItemsList != null && Utils.isStringValid(identifier)) {
            for (AdItem it : getStrategyAdItems()) {
                if (it.getIdentifier().equalsIgnoreCase(identifier)) {
                    aditem = it;
                    break;
                }
            }
        }
        return aditem;
    }

    /**
     * @return the strategy {@link #mAdItemsList} ad items list
     */
    public ArrayList<AdItem> getStrategyAdItems() {
        return mAdItemsList;
    }

    /**
     * Reset static instance
     */
    public static void reset() {
        mSingleStrategy = null;
    }

}
