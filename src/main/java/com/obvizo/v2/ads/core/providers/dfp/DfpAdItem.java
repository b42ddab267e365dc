/*
 * Reads DFP publisher ids for the list, splash screen and home placements from a JSON node into an
 * AdItem typed as DFP. A key is read only when present, so a missing key leaves its field null.
 * Any exception while parsing is logged instead of propagated.
 */
package com.obvizo.v2.ads.core.providers.dfp;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

public class DfpAdItem extends AdItem {

    private static final String TAG = DfpAdItem.class.getSimpleName();

    private String listPublisherId;

    private String splashscreenPublisherId;

    private String homePublisherId;

    public DfpAdItem(JsonNode node) {

        mType = SettingsConstants.AdType.DFP;

        try {
            if (node.has("listPublisherId")) {
                // textValue() yields null when the key holds a non-string value such as a number,
                // so the getter can return null even though the key exists.
                listPublisherId = node.get("listPublisherId").textValue();
            }
            if (node.has("splashscreenPublisherId")) {
                splashscreenPublisherId = node.get("splashscreenPublisherId").textValue();
            }
            if (node.has("homePublisherId")) {
                homePublisherId = node.get("homePublisherId").textValue();
            }

        } catch (Exception e) {
            GBLog.w(TAG, "publisherId impossible to get, campaign not retrieved");
        }
    }

    public String getListPublisherId() {
        return listPublisherId;
    }

    public String getSplashscreenPublisherId() {
        return splashscreenPublisherId;
    }

    public String getHomePublisherId() {
        return homePublisherId;
    }
}
