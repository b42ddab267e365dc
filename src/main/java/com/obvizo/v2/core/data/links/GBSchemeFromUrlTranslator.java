package com.obvizo.v2.core.data.links;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.PluginFilesManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns an incoming URL into a GBLinkScheme. A CMS URL under a known base is matched on query
 * params first, then on path markers (/i/, /c/) and section types. Any other URL is matched to a
 * front-office section.
 */
public class GBSchemeFromUrlTranslator extends GBSchemeBaseTranslator {

  // *************************************************************************************
  // Members
  private static final String[] PRIVATE_ACTIONS = { "login", "logout" };

  // ************************************************************************
  // Instance methods
  public GBLinkScheme translateIntoScheme(String linkUrl, GBLinkContextBundle bundle) {
    return processLinkCreation(linkUrl, bundle);
  }

  private GBLinkScheme processLinkCreation(String url, GBLinkContextBundle bundle) {
    GBLinkScheme linkScheme = new GBLinkScheme();

    // A URL that reduces to a single path segment may map to a configured main slug, and that
    // slug's target URL then replaces the input before anything else is examined.
    String mainSlug = getMainSlugUrl(url);
    if (Utils.isStringValid(mainSlug)) {
      url = mainSlug;
    }

    // A leading "/" means the URL is already relative to the app's own base.
    String baseUrl = url.startsWith("/") ? GBLinksManager.getAppBaseURL()
        : GBLinksManager.getBaseUrlCorrespondingToUrl(url);

    if (Utils.isStringValid(baseUrl)) {
      // Process CMS link
      linkScheme = processCMSLink(url, baseUrl);
    }
    else {
      // Process FrontOffice item link
      String sectionId = GBLinksManager.instance().getSectionIdCorresponding(url, bundle.getSectionId());

      if (Utils.isStringValid(sectionId)) {
        linkScheme.generateItemUrlScheme(sectionId, url);
      }
      else {
        linkScheme.setType(GBLinkScheme.GBLinkType.UNKNOWN);
      }
    }

    // The url is overwritten for every outcome, including UNKNOWN, so callers always get the
    // resolved URL, the slug target if one applied.
    linkScheme.setUrl(url);

    return linkScheme;
  }

  private GBLinkScheme processCMSLink(String url, String baseUrl) {
    GBLinkScheme linkScheme = new GBLinkScheme();

    // replace removes every occurrence of baseUrl, not only the prefix.
    String relativeUrl = url.replace(baseUrl, "");

    // This pattern has no "[?&]" anchor, so any key ending in "section=" also matches.
    String sectionId = Utils.findParamInUrl(url, ".*section=([^&]+)", null);
    String itemId = Utils.findParamInUrl(url, ".*[?&]item=([^&]+)", null);
    if (!Utils.isStringValid(itemId)) {
      // A user param stands in for item when item is absent.
      itemId = Utils.findParamInUrl(url, ".*[?&]user=([^&]+)", null);
    }

    String categoryIndexUrl = Utils.findParamInUrl(url, ".*[?&]cat=([^&]+)", null);

    String firstSectionPathWithoutId = getFirstPathOfRelativeUrl(relativeUrl);
    String sectionIdFromSectionPath = getV4SectionIdFromSectionPath(firstSectionPathWithoutId);

    List<String> extraParams = getExtraParams(relativeUrl, firstSectionPathWithoutId);
    linkScheme.setExtraPathParams(extraParams);

    Map<String, String> qparams = exportQParamsUrl(relativeUrl);
    linkScheme.setQparams(qparams);

    Map<String, ArrayList<String>> qfullparams = exportFullQParamsUrl(relativeUrl);
    linkScheme.parceAndSetqFullparams(qfullparams);

    // Section
    if (Utils.isStringValid(sectionId)) {

      if (Utils.isStringValid(itemId)) {
        linkScheme.generateItemScheme(sectionId, itemId);
      }
      else {
        linkScheme.generateCategoryScheme(sectionId, categoryIndexUrl);
      }

    }
    else {

      // Item url
      if (relativeUrl.contains("/i/") && Utils.isStringValid(sectionIdFromSectionPath)) {
        // The item id is the segment right after "/i/". The greedy ".*" picks the last "/i/" in
        // the URL.
        itemId = Utils.findParamInUrl(url, ".*\\/i\\/([^\\/]+)", null);

        if (Utils.isStringValid(itemId)) {
          linkScheme.generateItemScheme(sectionIdFromSectionPath, itemId);
        }
        else {
          linkScheme.setType(GBLinkScheme.GBLinkType.UNKNOWN);
        }

      }
      // Category
      else if (relativeUrl.contains("/c/") && Utils.isStringValid(sectionIdFromSectionPath)) {

        categoryIndexUrl = Utils.findParamInUrl(url, ".*\\/c\\/([^\\/]+)", null);

        if (Utils.isStringValid(categoryIndexUrl)) {
          linkScheme.generateCategoryScheme(sectionIdFromSectionPath, categoryIndexUrl);
        }
        else {
          linkScheme.generateSectionScheme(sectionIdFromSectionPath);
        }
      }
      // Section
      else if (Utils.isStringValid(sectionIdFromSectionPath)) {
        SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(sectionIdFromSectionPath);

        if (sectionType == SettingsConstants.ModuleType.LOYALTY
            && url.contains("#clubcard")) {
          linkScheme.generateClubCardScreenScheme(sectionIdFromSectionPath);
        }
        else if (sectionType == SettingsConstants.ModuleType.PROFILE
            || sectionType == SettingsConstants.ModuleType.PROFILE_COMMERCE
            || sectionType == SettingsConstants.ModuleType.PROFILE_ADVANCED) {
          // On profile sections that meet none of these conditions, the scheme stays UNKNOWN.
          if (sectionType == SettingsConstants.ModuleType.PROFILE_COMMERCE && linkScheme.hasExtraPathParams()) {
            linkScheme.generateCommerceProfileDetailsScheme(sectionIdFromSectionPath);
          }
          else {
            // Push Settings || Push history
            if (url.contains("/push")) {
              // Push settings is chosen only by the "(panel:settings)" outlet marker. Any other
              // "/push" URL opens push history.
              if (url.contains("(panel:settings)")) {
                linkScheme.generatePushSettingsScreenScheme(sectionIdFromSectionPath);
              }
              else {
                linkScheme.generatePushHistoryScreenScheme(sectionIdFromSectionPath);
              }
            }
          }
        }
        else if (sectionType == SettingsConstants.ModuleType.COUPONING
            && url.contains("/history")) {
          linkScheme.generateCouponingHistoryScreenScheme(sectionIdFromSectionPath);
        }
        else if (sectionType == SettingsConstants.ModuleType.COUPONING
            && url.contains("/saved")) {
          linkScheme.generateCouponingSavedScreenScheme(sectionIdFromSectionPath);
        }
        else if (sectionType == SettingsConstants.ModuleType.PLUGIN && !linkScheme.getExtraPathParams().isEmpty()) {
          // If the relative url has an extra path we show the plugin deep view - else the section
          String pluginUrl = relativeUrl;

          String[] urlSplit = pluginUrl.split("/");
          // A relative URL such as "/plug/page.html" splits into ["", "plug", "page.html"], three
          // parts, so a deep view needs a segment after the section. Without the leading "/", two
          // segments give only length 2.
          boolean showDeepView = urlSplit.length > 2;

          if (showDeepView) {

            // The query string is stripped and ".html" added when missing. For example "page?x=1"
            // gives "/plugins/<id>/page.html".
            String newName = linkScheme.getExtraPathParams().get(0).split("\\?")[0];
            String pluginHtmlSuffix = newName.endsWith(".html") ? "" : ".html";

            String webViewUrl = "/plugins/" + sectionIdFromSectionPath + "/" + newName + pluginHtmlSuffix;
            String html = PluginFilesManager.getInstance().getHTML(webViewUrl, false);

            // When the plugin file has no HTML, this becomes a NOT_FOUND link instead of an empty
            // deep view.
            if (!Utils.isStringValid(html)) {
              linkScheme.generateNotFoundScheme(sectionIdFromSectionPath);
            }
            else {
              linkScheme.generatePluginDeepViewScheme(sectionIdFromSectionPath);
            }

          }
          else {
            linkScheme.generateSectionScheme(sectionIdFromSectionPath);
          }
        }
        else {
          linkScheme.generateSectionScheme(sectionIdFromSectionPath);
        }

      }

      else {
        // Unrecognised first segments stay UNKNOWN.
        if (Utils.isStringValid(firstSectionPathWithoutId)) {
          // Login & Logout
          if (firstSectionPathWithoutId.contentEquals("login")) {
            linkScheme.generateLoginScheme();
          }
          else if (firstSectionPathWithoutId.contentEquals("logout")) {
            linkScheme.generateLogoutScheme();
          }

          // Home
          else if (firstSectionPathWithoutId.contentEquals("root")) {
            linkScheme.generateHomeScheme();
          }

          // Commerce Product Details
          else if (firstSectionPathWithoutId.contentEquals("products")) {
            linkScheme.generateCommerceProductDetailLink();
          }

          // Iap Subscribe
          else if (firstSectionPathWithoutId.contentEquals("subscribe")) {
            linkScheme.generateSubscribeScheme();
          }
          // Iap Restore
          else if (firstSectionPathWithoutId.contentEquals("restorepurchase")) {
            linkScheme.generateRestoreScheme();
          }

        }
      }
    }

    return linkScheme;
  }

  // ***********************************************************************
  // Utils
  private static Map<String, String> exportQParamsUrl(String relativeUrl) {
    Map<String, String> mapQparams = new HashMap<>();
    // Only the text between the first and second "?" is parsed. A pair needs exactly one "=", so
    // "a=" and "a=b=c" are dropped. A later duplicate key overwrites an earlier one.
    String[] paramsSplit = relativeUrl.split("\\?");
    if (paramsSplit.length > 1) {
      String qparamsString = paramsSplit[1];
      String[] paramsSplitToMap = qparamsString.split("&");
      if (paramsSplitToMap.length > 0) {
        for (String paramToSplit : paramsSplitToMap) {
          String[] splitParam = paramToSplit.split("=");
          if (splitParam.length == 2) {
            
            mapQparams.put(splitParam[0], splitParam[1]);
          }
        }
      }
    }
    return mapQparams;
  }

  private static Map<String, ArrayList<String>> exportFullQParamsUrl(String relativeUrl) {
    Map<String, ArrayList<String>> mapQparams = new HashMap<>();
    String[] paramsSplit = relativeUrl.split("\\?");
    if (paramsSplit.length > 1) {
      String qparamsString = paramsSplit[1];
      String[] paramsSplitToMap = qparamsString.split("&");
      if (paramsSplitToMap.length > 0) {
        for (String paramToSplit : paramsSplitToMap) {
          String[] splitParam = paramToSplit.split("=");
          if (splitParam.length == 2) {
            
            ArrayList<String> listStringParam = new ArrayList<>();
            // Repeated keys gather their values in order. For example "?t=1&t=2" gives t -> [1,
            // 2].
            if (mapQparams.get(splitParam[0]) != null) {
              listStringParam = mapQparams.get(splitParam[0]);
              listStringParam.add(splitParam[1]);
            } else {
              listStringParam.add(splitParam[1]);
            }
            
            mapQparams.put(splitParam[0], listStringParam);
          }
        }
      }
    }
    return mapQparams;
  }
  
  private static String getFirstPathOfRelativeUrl(String relativeUrl) {
    int sectionPathPosition = 0;

    String sectionPath = relativeUrl;

    if (sectionPath.startsWith("/")) {
      // replaceFirst treats its first argument as a regex. "/" has no special meaning there, so
      // only the leading slash is removed.
      sectionPath = relativeUrl.replaceFirst("/", "");
    }

    String[] urlSplit = sectionPath.split("\\?");
    sectionPath = urlSplit.length > 1 ? urlSplit[0] : sectionPath;

    urlSplit = sectionPath.split("/");
    // split always returns at least one element, so index 0 is always present here. For the input
    // "" the result is "".
    sectionPath = urlSplit.length > sectionPathPosition ? urlSplit[sectionPathPosition] : null;

    return sectionPath;
  }

  private static List<String> getExtraParams(String auxUrl, String firstSectionPathWithoutId) {
    List<String> extraParams = new ArrayList<>();

    String sectionPath = auxUrl;

    if (auxUrl.startsWith("/")) {
      sectionPath = auxUrl.replaceFirst("/", "");
    }

    String[] urlSplit = sectionPath.split("/");
    // We avoid the first param of the url that is the section
    if (urlSplit.length > 0) {
      for (String param : urlSplit) {
        // Every segment equal to the first one is skipped, ignoring case, not just the first
        // position. The query string is not removed, so the last segment can still carry "?...".
        if (!param.equalsIgnoreCase(firstSectionPathWithoutId)) {
          extraParams.add(param);
        }
      }
    }

    return extraParams;
  }

  private static String getV4SectionIdFromSectionPath(String sectionPath) {
    if (Utils.isStringValid(sectionPath)) {
      sectionPath = sanitizeSectionName(sectionPath);

      return GBLinksManager.instance().getSectionIdCorrespondingToRewritedUrl(sectionPath);
    }
    return null;
  }

  public static String retrieveV4SectionIdFromRelativeUrl(String relativeUrl) {
    String sectionPath = getFirstPathOfRelativeUrl(relativeUrl);
    return getV4SectionIdFromSectionPath(sectionPath);
  }

  private static String sanitizeSectionName(String sectionName) {
    // Remove anchor to check section existence
    int hashtagIndex = sectionName.indexOf("#");
    String cleanSectionName = hashtagIndex != -1 ? sectionName.substring(0, hashtagIndex) : sectionName;
    return cleanSectionName;
  }

  public static String getCMSRelativeUrl(String url) {
    String cmsRelativeUrl = url;

    // An absolute URL with no known base returns null. A relative one only loses its leading "/".
    if (!cmsRelativeUrl.startsWith("/")) {
      String baseUrl = GBLinksManager.getBaseUrlCorrespondingToUrl(cmsRelativeUrl);

      if (Utils.isStringValid(baseUrl)) {
        cmsRelativeUrl = cmsRelativeUrl.replace(baseUrl, "");
      }
      else {
        cmsRelativeUrl = null;
      }
    }

    if (Utils.isStringValid(cmsRelativeUrl) && cmsRelativeUrl.startsWith("/")) {
      cmsRelativeUrl = cmsRelativeUrl.replaceFirst("/", "");
    }

    return cmsRelativeUrl;
  }

  public static String getMainSlugUrl(String relativeUrl) {
    String slug = null;

    String cmsRelativeUrl = getCMSRelativeUrl(relativeUrl);
    
    if (Utils.isStringValid(cmsRelativeUrl)) {

      // We split the url to check whether a slug exists
      String[] slugSplit = cmsRelativeUrl.split("/");
      // A slug applies only when the relative path has exactly one segment. For example "news"
      // qualifies and "news/i/3" does not.
      if (slugSplit.length == 1) {
          slug = Settings.getGbsettingsMainslugsLinkUrl(slugSplit[0]);
      }
    }

    return slug;
  }
  
  public static boolean isProtectedActionWithRelativePath(String path) {
    String pathToCheck = path;
    if (pathToCheck.startsWith("/")) {
      pathToCheck = path.replaceFirst("/", "");
    }
    
    String[] pathPortions = pathToCheck.split("/");
    
    // Only a bare "login" or "logout", with or without one leading "/", counts as protected.
    // "login/x" does not.
    if (pathPortions.length == 1) {
      for (String action : PRIVATE_ACTIONS) {
        if (pathPortions[0].contentEquals(action)) {
          return true;
        }
      }
    }
    return false;
  }
}
