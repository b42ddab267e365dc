/*
 * Builds a Facebook placement AdItem from JSON, holding a placement id and an index that defaults
 * to 3.
 */
package com.obvizo.v2.ads.core.providers.facebook;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

public class FacebookItem extends AdItem {

    private String TAG = FacebookItem.class.getSimpleName();
    private int mIndex = 3;
    private String mPlacementId;

    public FacebookItem(JsonNode node) {
        mType = SettingsConstants.AdType.FACEBOOK;
        try {
            // get() returns null for a missing key, so a missing placementId throws into the catch
            // before index is read, leaving mIndex at 3. asInt(3) also gives 3 when index is not
            // numeric.
            mPlacementId = node.get("placementId").textValue();
            mIndex = node.get("index").asInt(3);

        } catch (Exception e) {
            GBLog.w(TAG, "placementId impossible to get, campaign not retrieved");
        }

    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public int getIndex() {
        return mIndex;
    }

}
