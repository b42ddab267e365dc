/*
 * Builds an in-app deep-link string and records the destination type and ids for one link target.
 * Each generate method sets the type and, where it calls setAction, resets the scheme to the
 * custom deep-link prefix plus an action. appendParam then adds URL-encoded query pairs. A later
 * generate call of that kind discards the earlier scheme string, but it leaves any id fields it
 * does not set at their old values. Path segments and query maps are filled separately through
 * setters and are kept beside the scheme string, not written into it.
 */
package com.obvizo.v2.core.data.links;

import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GBLinkScheme implements Serializable {

  private static final long serialVersionUID = 21L;
  public static final String PARAM_ITEMID = "item";
  public static final String PARAM_SECTIONID = "section";
  public static final String PARAM_CATEGORYINDEX = "cat";
  /**
   * Starts empty and is replaced wholesale by setAction, so in every builder appendParam has to
   * run after setAction or its pairs are lost.
   */
  private String scheme = "";
  private String itemId;
  private String sectionId;
  private String categoryIndexString;
  private String typeLink;
  private String url;
  /**
   * Stays UNKNOWN until a generate method or setType changes it; the translator returns schemes
   * that no branch touched with this default.
   */
  private GBLinkType type = GBLinkType.UNKNOWN;
  /**
   * Starts as an empty list, but setExtraPathParams accepts null, which is why the readers below
   * check for null before using it.
   */
  private List<String> extraPathParams = new ArrayList<String>();
  /**
   * One value per query key, with the last occurrence winning (see the translator's
   * exportQParamsUrl).
   */
  private Map<String, String> qparams;
  /**
   * Holds a String for single-valued keys and a List<String> for repeated keys, as built by
   * parceAndSetqFullparams.
   */
  private Map<String, Object> qFullparams;

  public GBLinkScheme() {
  }

  public String getCategoryIndexString() {
    return categoryIndexString;
  }

  /**
   * For section "5" and item "42", the scheme becomes the prefix plus
   * "gotoitem?section=5&item=42".
   */
  public void generateItemScheme(String sectionIdToSet, String itemIdToSet) {
    setType(GBLinkType.ITEM_BY_ID);
    setAction("gotoitem");
    appendParam(PARAM_SECTIONID, sectionIdToSet);
    appendParam(PARAM_ITEMID, itemIdToSet);
    sectionId = sectionIdToSet;
    itemId = itemIdToSet;
  }

  /**
   * Unlike generateItemUrlScheme, url is not changed here; the value is kept in typeLink instead.
   */
  public void generateTypeLinkScheme(String sectionIdToSet, String typeLink) {
    setType(GBLinkType.CUSTOM_TYPELINK);
    this.typeLink = typeLink;
    setAction("gotoitem");
    appendParam(PARAM_SECTIONID, sectionIdToSet);
    // The type link travels in the itemUrl param.
    appendParam("itemUrl", typeLink);
    sectionId = sectionIdToSet;
  }

  public void generateItemUrlScheme(String sectionIdToSet, String urlToSet) {
    setType(GBLinkType.ITEM_BY_URL);
    setAction("gotoitem");
    appendParam(PARAM_SECTIONID, sectionIdToSet);
    appendParam("itemUrl", urlToSet);
    sectionId = sectionIdToSet;
    url = urlToSet;
  }

  /**
   * The cat param and categoryIndexString are set only for a valid index; otherwise the earlier
   * categoryIndexString is kept. Returns this for chaining.
   */
  public GBLinkScheme generateCategoryScheme(String sectionIdToSet,
                                             String categoryIndexStringToSet) {
    setType(GBLinkType.SECTION);
    setAction("gotosection");
    appendParam(PARAM_SECTIONID, sectionIdToSet);
    if (Utils.isStringValid(categoryIndexStringToSet)) {
      appendParam(PARAM_CATEGORYINDEX, categoryIndexStringToSet);
    }

    sectionId = sectionIdToSet;
    if (Utils.isStringValid(categoryIndexStringToSet)) {
      categoryIndexString = categoryIndexStringToSet;
    }
    return this;
  }

  public GBLinkScheme generateLoginScheme() {
    setType(GBLinkType.ACTION_LOGIN);
    setAction("login");
    return this;
  }

  public GBLinkScheme generateLogoutScheme() {
    setType(GBLinkType.ACTION_LOGOUT);
    setAction("logout");
    return this;
  }

  /**
   * Reuses the category builder with an empty category index.
   */
  public GBLinkScheme generateSectionScheme(String newSectionId) {
    return generateCategoryScheme(newSectionId, "");
  }

  public GBLinkScheme generateInternBrowserScheme(String url) {
    setType(GBLinkType.INTERN_BROWSER);
    setAction("browser");
    appendParam("url", url);
    this.url = url;
    return this;
  }

  /**
   * Differs from the internal browser link only by its type and the extra external=1 pair.
   */
  public GBLinkScheme generateExternBrowserScheme(String url) {
    setType(GBLinkType.EXTERN_BROWSER);
    setAction("browser");
    appendParam("url", url);
    appendParam("external", "1");
    this.url = url;
    return this;
  }

  public GBLinkScheme generateClubCardScreenScheme(String newSectionId) {
    setType(GBLinkType.SCREEN_CLUBCARD);
    setAction("gotosection");
    appendParam(PARAM_SECTIONID, newSectionId);
    appendParam("clubcard", "1");
    sectionId = newSectionId;
    return this;
  }

  /**
   * Produces the same scheme string as the saved-coupons screen; only the type tells the two
   * apart.
   */
  public GBLinkScheme generateCouponingHistoryScreenScheme(String newSectionId) {
    setType(GBLinkType.SCREEN_COUPON_HISTORY);
    setAction("gotosection");
    appendParam(PARAM_SECTIONID, newSectionId);
    sectionId = newSectionId;
    return this;
  }

  public GBLinkScheme generateCouponingSavedScreenScheme(String newSectionId) {
    setType(GBLinkType.SCREEN_SAVED_COUPONS);
    setAction("gotosection");
    appendParam(PARAM_SECTIONID, newSectionId);
    sectionId = newSectionId;
    return this;
  }

  public GBLinkScheme generatePushHistoryScreenScheme(String newSectionId) {
    setType(GBLinkType.SCREEN_PUSH_HISTORY);
    setAction("gotosection");
    appendParam(PARAM_SECTIONID, newSectionId);
    appendParam("push", "1");
    sectionId = newSectionId;
    return this;
  }

  /**
   * Adds settings=1 on top of the push=1 pair that the push history link also carries.
   */
  public GBLinkScheme generatePushSettingsScreenScheme(String newSectionId) {
    setType(GBLinkType.SCREEN_PUSH_SETTINGS);
    setAction("gotosection");
    appendParam(PARAM_SECTIONID, newSectionId);
    appendParam("push", "1");
    appendParam("settings", "1");
    sectionId = newSectionId;
    return this;
  }

  /**
   * When the commerce module is activated, delegates to its bridge and returns whatever that
   * returns. Otherwise nothing changes, not even the type.
   */
  public GBLinkScheme generateCommerceProfileDetailsScheme(String itemId) {
    if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
      return GBCommerceModuleManager.getInstance().getBridgeImplementation()
          .generateCommerceProfileDetailsScheme(this, itemId);
    }
    return this;
  }

  public GBLinkScheme generateHomeScheme() {
    setType(GBLinkType.HOME);
    setAction("root");
    return this;
  }

  /**
   * Carries no params, only the type and the gotoitem action.
   */
  public GBLinkScheme generateCommerceProductDetailLink() {
    setType(GBLinkType.COMMERCE_PRODUCT_DETAIL);
    setAction("gotoitem");
    return this;
  }

  public GBLinkScheme generateSubscribeScheme() {
    setType(GBLinkType.ACTION_SUBSCRIBE);
    setAction("subscribe");
    return this;
  }

  public GBLinkScheme generateRestoreScheme() {
    setType(GBLinkType.ACTION_RESTORE);
    setAction("restorepurchase");
    return this;
  }

  /**
   * The scheme string matches a plain section link; only the NOT_FOUND type marks the missing
   * page.
   */
  public GBLinkScheme generateNotFoundScheme(String sectionId) {
    setType(GBLinkType.NOT_FOUND);
    this.sectionId = sectionId;
    setAction("gotosection");
    appendParam(PARAM_SECTIONID, sectionId);
    return this;
  }

  /**
   * Builds the plain section link first and then overwrites the type. Reversing the order would
   * leave the type as SECTION, because generateCategoryScheme sets it.
   */
  public GBLinkScheme generatePluginDeepViewScheme(String newSectionId) {
    generateCategoryScheme(newSectionId, "");
    setType(GBLinkType.PLUGIN_DEEP_VIEW);
    return this;
  }

  private void setAction(String action) {
    scheme = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + action;
  }

  public GBLinkType getType() {
    return type;
  }

  public void setType(GBLinkType newType) {
    type = newType;
  }

  private void appendParam(String name, String value) {
    // The first param gets "?" and each later one gets "&". Values are URL-encoded, so a web
    // address with its own query stays one value.
    if (scheme.contains("?")) {
      scheme += "&";
    }
    else {
      scheme += "?";
    }
    // For example, the value "a b&c" is appended as "a%20b%26c".
    scheme += name + "=" + Uri.encode(value);
  }

  public String getScheme() {
    return scheme;
  }

  public String getSectionId() {
    return sectionId;
  }

  public String getItemId() {
    return itemId;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isCustomScheme() {
    return url != null && !url.startsWith("http");
  }

  public void setExtraPathParams(List<String> extraPathParams) {
    this.extraPathParams = extraPathParams;
  }

  public List<String> getExtraPathParams() {
    return extraPathParams;
  }

  /**
   * Returns "" when the list is null or empty; otherwise returns the last segment as stored, which
   * may still carry a "?query" tail.
   */
  public String getLastPathParam() {
    String result = "";
    if (getExtraPathParams() != null && getExtraPathParams().size() > 0) {
      result = getExtraPathParams().get(getExtraPathParams().size() - 1);
    }
    return result;
  }

  public boolean hasExtraPathParams() {
    return extraPathParams != null && !extraPathParams.isEmpty();
  }

  public String getTypeLink() {
    return typeLink;
  }

  public void setTypeLink(String typeLink) {
    this.typeLink = typeLink;
  }

  public Map<String, String> getQparams() {
    return qparams;
  }

  public void setQparams(Map<String, String> qparams) {
    this.qparams = qparams;
  }

  public Map<String, Object> getqFullparams() {
    return qFullparams;
  }

  /**
   * Keys with null or empty lists are dropped. For {"a":["1"],"b":["1","2"],"c":[]} the result is
   * {"a":"1","b":["1","2"]}, and "b" maps to the caller's own list.
   */
  public void parceAndSetqFullparams(Map<String, ArrayList<String>> qFullparams) {
    Map<String, Object> newQfullParams = new HashMap<>();
    for (String s : qFullparams.keySet()) {
      ArrayList<String> qList = qFullparams.get(s);
      if (qList != null && !qList.isEmpty()) {
        if (qList.size() > 1) {
          newQfullParams.put(s, qList);
        } else {
          newQfullParams.put(s, qList.get(0));
        }
      }
    }
    this.qFullparams = newQfullParams;
  }

  public void setqFullparams(Map<String, Object> qFullparams) {
    this.qFullparams = qFullparams;
  }

  /**
   * Kind of destination a link resolves to; each generate method picks one, and UNKNOWN is the
   * default.
   */
  public enum GBLinkType {
    SECTION,
    PLUGIN_DEEP_VIEW,
    ITEM_BY_ID,
    ITEM_BY_URL,
    HOME,
    ACTION_LOGIN,
    ACTION_LOGOUT,
    ACTION_SMS,
    ACTION_SMSTO,
    ACTION_MAILTO,
    ACTION_CALL,
    ACTION_SHARE,
    ACTION_SUBSCRIBE,
    ACTION_RESTORE,
    SCREEN_CHAT_MESSAGE,
    SCREEN_CHAT_NEW_MESSAGE,
    SCREEN_PUSH_HISTORY,
    SCREEN_PUSH_SETTINGS,
    SCREEN_SAVED_COUPONS,
    SCREEN_COUPON_HISTORY,
    SCREEN_MYGIFTS,
    SCREEN_CLUBCARD,
    CUSTOM_TYPELINK,
    STORE,
    INTERN_BROWSER,
    EXTERN_BROWSER,
    COMMERCE_PRODUCT_DETAIL,
    NOT_FOUND,
    UNKNOWN
  }
}
