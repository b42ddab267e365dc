/*
 * Reads AdMob ad-unit ids from a JSON node into an AdItem typed as ADMOB and exposes them through
 * getters. Each id is copied only when its key exists, so an absent key leaves its field null. A
 * failure while reading is logged, not thrown, so the constructor can still return a partly filled
 * item.
 */
package com.obvizo.v2.ads.core.providers.admob;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

public class AdmobAdItem extends AdItem
{
    private static final String TAG = AdmobAdItem.class.getSimpleName();

    private String bannerId;

    private String interstitialId;

    private String homePublisherId;

    private String openPublisherId;

    public AdmobAdItem(JsonNode node)
    {
        mType = SettingsConstants.AdType.ADMOB;
        // If node is null, has() throws and the catch logs a warning, leaving every id null.
        try
        {
            if (node.has("publisherId"))
                bannerId = node.path("publisherId").textValue();

            if (node.has("splashscreenPublisherId"))
                interstitialId = node.path("splashscreenPublisherId").textValue();

            if (node.has("homePublisherId"))
                homePublisherId = node.path("homePublisherId").textValue();

            if (node.has("openPublisherId"))
                openPublisherId = node.path("openPublisherId").textValue();
        }
        catch (Exception e)
        {
            GBLog.w(TAG, "publisherId impossible to get, campaign not retrieved");
        }
    }

    /**
     * Returns the value read from the publisherId key.
     */
    public String getListPublisherId()
    {
        return bannerId;
    }

    public String getSplashscreenPublisherId()
    {
        return interstitialId;
    }

    public String getHomePublisherId()
    {
        return homePublisherId;
    }

    public String getOpenPublisherId() {
        return openPublisherId;
    }

}
