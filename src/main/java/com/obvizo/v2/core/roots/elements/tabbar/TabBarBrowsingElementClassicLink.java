/*
 * Tab bar link element that reads its icon and override display settings from its own JSON node
 * into fields, which the getters then expose. The constructor hands the JSON, the parent id and
 * the item type to the base with the tab bar mode fixed, and then runs generateUIParams.
 * setOnFullscreenMenu runs generateUIParams again whenever the fullscreen-menu flag actually
 * changes. Missing background colors default to transparent, a missing normal icon color defaults
 * to white, and the selected icon color falls back to the normal one.
 */
package com.obvizo.v2.core.roots.elements.tabbar;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

public class TabBarBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink implements ITabBarElementValidation {

    //--------------------------------------------------------------------------------
    // Hérité d'une inteface / abstract
    //--------------------------------------------------------------------------------
    private boolean isOnFullscreenMenu = false;
    @Override
    public boolean isOnFullscreenMenu() {return isOnFullscreenMenu;}
    @Override
    public void setOnFullscreenMenu(boolean onFullscreenMenu) {
        // Setting the value it already has does nothing, so repeated calls do not rebuild the
        // fields.
        if ( onFullscreenMenu != isOnFullscreenMenu ) {
            isOnFullscreenMenu = onFullscreenMenu;
            // Rebuilds every field from the JSON node, replacing the icon and image objects
            // created by the previous run.
            generateUIParams();
        }
    }

    private GBIconImage icon;							// {icon}
    private boolean isOverride;							// {isOverride}
    private int overridableSelectedBackgroundcolor;  	//						{overridable.selectedBackgroundColor}
    private int overridableBackgroundcolor;				//						{overridable.backgroundColor}
    private GBSettingsImage overridableSelectedBackgroundimage; //						{overridable.selectedBackgroundImage}
    private GBIconImage overridableIconSelectedTexture; //						{overridable.icon.selectedTexture}
    private GBIconImage overridableIconNormalTexture; //						{overridable.icon.normalTexture}
    private int overridableIconSelectedcolor;			//						{overridable.icon.selectedColor}
    private int overridableIconNormalcolor;				//						{overridable.icon.normalColor}


    public TabBarBrowsingElementClassicLink(JsonNode itemObject, String parentId, GBBaseBrowsingElementItem.ElementItemType itemType) {
        super(itemObject, parentId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR, itemType);
        // Runs after the base constructor returns, so the fields are still null or zero while that
        // constructor executes.
        generateUIParams();
    }

    /**
     * Example for the icon colors: with neither overridable.icon.normalColor nor selectedColor
     * present, both come out white; with only normalColor present, selectedColor takes the same
     * value.
     */
    private void generateUIParams() {
        icon = new GBIconImage(Settings.getObject(getJsonNode(), "icon"));

        Settings.getString(getJsonNode(), "title", "");
        isOverride = Settings.getBool(getJsonNode(), "isOverride", false);

        // The overridable values are read whether or not isOverride is true, so the getters always
        // have values to return.
        JsonNode overrideNode = Settings.getObject(getJsonNode(), "overridable");
        JsonNode temp = Settings.getObject(overrideNode, "titleFont");
        new GBSettingsFont.Builder(temp).build();
        // A missing selectedBackgroundColor or backgroundColor falls back to Color.TRANSPARENT.
        overridableSelectedBackgroundcolor = Settings.getColor(overrideNode,"selectedBackgroundColor", Color.TRANSPARENT);
        overridableBackgroundcolor = Settings.getColor(overrideNode,"backgroundColor", Color.TRANSPARENT);
        overridableSelectedBackgroundimage = Settings.getSettingsImage(overrideNode,"selectedBackgroundImage");
        // From here on, reads come from the nested overridable.icon object rather than from
        // overridable itself.
        temp = Settings.getObject(overrideNode, "icon");
        overridableIconNormalTexture = new GBIconImage(Settings.getObject(temp, "normalTexture"));
        overridableIconSelectedTexture = new GBIconImage(Settings.getObject(temp, "selectedTexture"));
        // Must be read before the selected color, because the selected color uses it as its
        // default.
        overridableIconNormalcolor = Settings.getColor(temp,"normalColor", Color.WHITE);
        overridableIconSelectedcolor = Settings.getColor(temp,"selectedColor", overridableIconNormalcolor);
    }

    public GBIconImage getIcon() {
        return icon;
    }
    /**
     * Only reports the JSON flag; the overridable fields are filled whatever its value.
     */
    public boolean isOverride() {
        return isOverride;
    }
    public int getOverridableSelectedBackgroundcolor() {return overridableSelectedBackgroundcolor;}
    public int getOverridableBackgroundcolor() {return overridableBackgroundcolor;}
    public GBIconImage getOverridableIconSelectedTexture() {
        return overridableIconSelectedTexture;
    }
    public GBIconImage getOverridableIconNormalTexture() {
        return overridableIconNormalTexture;
    }
    public int getOverridableIconSelectedcolor() {return overridableIconSelectedcolor;}
    public int getOverridableIconNormalcolor() {return overridableIconNormalcolor;}
    public GBSettingsImage getOverridableSelectedBackgroundimage() {
        return overridableSelectedBackgroundimage;
    }
}
