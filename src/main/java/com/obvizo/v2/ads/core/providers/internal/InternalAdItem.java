/*
 * Holds one internal ad campaign: a campaign id set at construction, then up to four groups of
 * creatives (banner, splash, home banner, home rectangle) filled by completeAdItemWithJson. Each
 * group is three parallel lists of image, link and internal URLs, where index i in each list
 * describes the same creative. Callers build the item, complete it with the campaign JSON and read
 * the lists through getters. resetCampain clears the lists, and getIdentifier exposes the campaign
 * id.
 */
package com.obvizo.v2.ads.core.providers.internal;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

import java.util.ArrayList;

public class InternalAdItem extends AdItem
{
    private static final String TAG = InternalAdItem.class.getSimpleName();

    /**
     * Returned by getIdentifier. It stays null when the JSON constructor cannot read idCamp.
     */
    private String campaignId;

    private ArrayList<String> bannerImageUrl;

    private ArrayList<String> bannerLinkUrl;

    private ArrayList<String> bannerInternalUrl;

    private ArrayList<String> splashImageUrl;

    private ArrayList<String> splashLinkUrl;

    private ArrayList<String> splashInternalUrl;

    private ArrayList<String> homeBannerImageUrl;

    private ArrayList<String> homeBannerLinkUrl;

    private ArrayList<String> homeBannerInternalUrl;

    private ArrayList<String> homeRectangleImageUrl;

    private ArrayList<String> homeRectangleLinkUrl;

    private ArrayList<String> homeRectangleInternalUrl;

    /**
     * Set to true by the first completeAdItemWithJson call with non-null JSON. Nothing in this
     * class clears it, not even resetCampain.
     */
    private boolean isPreloadedData = false;

    public InternalAdItem(JsonNode node) {

        mType = SettingsConstants.AdType.INTERNAL;

        try {
            // A missing idCamp makes get() return null, and the call then throws into the catch,
            // which logs it. A non-string idCamp gives null from textValue() without an exception.
            campaignId = node.get("idCamp").textValue();
        } catch (Exception e) {
            GBLog.w(TAG, "CampId impossible to get, campaign not retrieved");
        }
    }


    public InternalAdItem(String idcamp) {

        mType = SettingsConstants.AdType.INTERNAL;

        campaignId = idcamp;
    }

    /**
     * Fills the creative lists from a JSON object whose optional keys banner, splash, homebanner
     * and homerectangle each hold an array of objects. A group is rebuilt only when its key is
     * present, and a group whose key is absent keeps whatever lists it held before, possibly null.
     * A null argument changes nothing.
     */
    public void completeAdItemWithJson(JsonNode json) {

        if (json != null) {

            // This is set before any key is checked, so JSON with none of the four keys still
            // counts as preloaded.
            isPreloadedData = true;

            GBLog.v(TAG, "after banner and splash request");

            if (json.has("banner")) {
                JsonNode jnodeBanner = json.get("banner");

                int bannerSize = jnodeBanner.size();

                // The three lists are sized to the array length and get exactly one entry per
                // element, so they always end up the same size.
                bannerImageUrl = new ArrayList<String>(bannerSize);
                bannerLinkUrl = new ArrayList<String>(bannerSize);
                bannerInternalUrl = new ArrayList<String>(bannerSize);

                // add(i, …) is called when i equals the current size, so it appends. Example:
                // banner [{imageUrl:a, linkUrl:b}, {internalUrl:c}] gives image [a, null], link
                // [b, null] and internal [null, c].
                for (int i = 0; i < bannerSize; i++) {

                    JsonNode jnObj = jnodeBanner.get(i);

                    if (jnObj.has("imageUrl")) {
                        bannerImageUrl.add(i, jnObj.get("imageUrl").textValue());
                    } else {
                        // A null entry keeps the three lists aligned by index when an element
                        // lacks a field.
                        bannerImageUrl.add(i, null);
                    }

                    if (jnObj.has("linkUrl")) {
                        bannerLinkUrl.add(i, jnObj.get("linkUrl").textValue());
                    } else {
                        bannerLinkUrl.add(i, null);
                    }

                    if (jnObj.has("internalUrl")) {
                        bannerInternalUrl.add(i, jnObj.get("internalUrl")
                                .textValue());
                    } else {
                        bannerInternalUrl.add(i, null);
                    }
                }
            }

            if (json.has("splash")) {
                JsonNode jnodeSplash = json.get("splash");

                int splashSize = jnodeSplash.size();

                splashImageUrl = new ArrayList<String>(splashSize);
                splashLinkUrl = new ArrayList<String>(splashSize);
                splashInternalUrl = new ArrayList<String>(splashSize);

                // Same per-element parsing as for banner, stored in the splash lists.
                for (int i = 0; i < splashSize; i++) {
                    JsonNode jnObj = jnodeSplash.get(i);

                    if (jnObj.has("imageUrl")) {
                        splashImageUrl.add(i, jnObj.get("imageUrl")
                                .textValue());
                    } else {
                        splashImageUrl.add(i, null);
                    }

                    if (jnObj.has("linkUrl")) {
                        splashLinkUrl.add(i, jnObj.get("linkUrl").textValue());
                    } else {
                        splashLinkUrl.add(i, null);
                    }

                    if (jnObj.has("internalUrl")) {
                        splashInternalUrl.add(i, jnObj.get("internalUrl")
                                .textValue());
                    } else {
                        splashInternalUrl.add(i, null);
                    }
                }
            }

            // Same parsing for home banner creatives. The JSON key is all lowercase.
            if (json.has("homebanner")) {
                JsonNode jnodeHomeBanner = json.get("homebanner");

                int homeBannerSize = jnodeHomeBanner.size();

                homeBannerImageUrl = new ArrayList<String>(homeBannerSize);
                homeBannerLinkUrl = new ArrayList<String>(homeBannerSize);
                homeBannerInternalUrl = new ArrayList<String>(homeBannerSize);

                for (int i = 0; i < homeBannerSize; i++) {

                    JsonNode jnObj = jnodeHomeBanner.get(i);

                    if (jnObj.has("imageUrl")) {
                        homeBannerImageUrl.add(i, jnObj.get("imageUrl").textValue());
                    } else {
                        homeBannerImageUrl.add(i, null);
                    }

                    if (jnObj.has("linkUrl")) {
                        homeBannerLinkUrl.add(i, jnObj.get("linkUrl").textValue());
                    } else {
                        homeBannerLinkUrl.add(i, null);
                    }

                    if (jnObj.has("internalUrl")) {
                        homeBannerInternalUrl.add(i, jnObj.get("internalUrl").textValue());
                    } else {
                        homeBannerInternalUrl.add(i, null);
                    }
                }
            }

            // Same parsing for home rectangle creatives under the homerectangle key.
            if (json.has("homerectangle")) {
                JsonNode jNodeHomeRectangle = json.get("homerectangle");

                int rectangleSize = jNodeHomeRectangle.size();
                homeRectangleImageUrl = new ArrayList<>(rectangleSize);
                homeRectangleLinkUrl = new ArrayList<>(rectangleSize);
                homeRectangleInternalUrl = new ArrayList<>(rectangleSize);

                for (int i = 0; i < rectangleSize; i++) {

                    JsonNode jnObj = jNodeHomeRectangle.get(i);

                    if (jnObj.has("imageUrl")) {
                        homeRectangleImageUrl.add(i, jnObj.get("imageUrl").textValue());
                    } else {
                        homeRectangleImageUrl.add(i, null);
                    }

                    if (jnObj.has("linkUrl")) {
                        homeRectangleLinkUrl.add(i, jnObj.get("linkUrl").textValue());
                    } else {
                        homeRectangleLinkUrl.add(i, null);
                    }

                    if (jnObj.has("internalUrl")) {
                        homeRectangleInternalUrl.add(i, jnObj.get("internalUrl").textValue());
                    } else {
                        homeRectangleInternalUrl.add(i, null);
                    }
                }
            }


        }


    }

    public boolean isPreloadedData() {
        return isPreloadedData;
    }


    /**
     * Each getter returns the stored list itself, not a copy, so changes made through it alter
     * this item. A later completeAdItemWithJson assigns new lists, which a caller sees only by
     * calling the getter again. A getter returns null until its group is parsed and again after
     * resetCampain.
     */
    public ArrayList<String> getBannerImageUrl() {
        return bannerImageUrl;
    }


    public ArrayList<String> getBannerLinkUrl() {
        return bannerLinkUrl;
    }


    public ArrayList<String> getBannerInternalUrl() {
        return bannerInternalUrl;
    }


    public ArrayList<String> getSplashImageUrl() {
        return splashImageUrl;
    }


    public ArrayList<String> getSplashLinkUrl() {
        return splashLinkUrl;
    }


    public ArrayList<String> getSplashInternalUrl() {
        return splashInternalUrl;
    }


    public ArrayList<String> getHomeBannerImageUrl() {
        return homeBannerImageUrl;
    }


    public ArrayList<String> getHomeBannerLinkUrl() {
        return homeBannerLinkUrl;
    }


    public ArrayList<String> getHomeBannerInternalUrl() {
        return homeBannerInternalUrl;
    }


    public ArrayList<String> getHomeRectangleImageUrl() {
        return homeRectangleImageUrl;
    }


    public ArrayList<String> getHomeRectangleLinkUrl() {
        return homeRectangleLinkUrl;
    }


    public ArrayList<String> getHomeRectangleInternalUrl() {
        return homeRectangleInternalUrl;
    }


    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Identifies this item by its campaign id, which may be null.
     */
    @Override
    public String getIdentifier() {
        return getCampaignId();
    }

    /**
     * Nulls all twelve creative lists, so the getters return null until the next
     * completeAdItemWithJson. campaignId and isPreloadedData are left unchanged.
     */
    public void resetCampain() {
        bannerImageUrl = null;
        bannerLinkUrl = null;
        bannerInternalUrl = null;
        splashImageUrl = null;
        splashLinkUrl = null;
        splashInternalUrl = null;
        homeBannerImageUrl = null;
        homeBannerLinkUrl = null;
        homeBannerInternalUrl = null;

        homeRectangleImageUrl = null;
        homeRectangleLinkUrl = null;
        homeRectangleInternalUrl = null;
    }
}
