package com.obvizo.v2.modules.ads.data;

import com.obvizo.v2.data.SettingsConstants;

/**
 * One item of the ads strategy: an ad provider and its ids, read from the settings.
 */
public abstract class AdItem {

    protected SettingsConstants.AdType mType;

    public SettingsConstants.AdType getType() {
        return mType;
    }

    /**
     * @return the key of the item among the strategy's items: its provider's name
     */
    public String getIdentifier() {
        return mType.name();
    }
}
