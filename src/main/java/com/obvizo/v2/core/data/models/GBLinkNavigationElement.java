/*
 * Reads one icon link of the settings in its constructor into three fields that the getters only
 * return; the icon background, its colour and the link it opens are fixed once built.
 */
package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.data.Settings;

/**
 * A link of the settings drawn as an icon: {"icon": {"image"}, "iconColor", "link"}.
 */
public class GBLinkNavigationElement {

    private final GBSettingsBackground mIcon;
    private final int mIconColor;
    private final GBLinkNavigation mLink;

    public GBLinkNavigationElement(JsonNode node) {
        mIcon = new GBSettingsBackground(Settings.getObject(node, "icon"), new GBSettingsBackground());
        // The default is opaque black in ARGB.
        mIconColor = Settings.getColor(node, "iconColor", 0xFF000000);
        // A link object with no "type" becomes a section link when it names a sectionId, else a
        // URL link.
        mLink = new GBLinkNavigation(Settings.getObject(node, "link"));
    }

    public GBSettingsBackground getIcon() {
        return mIcon;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public GBLinkNavigation getLink() {
        return mLink;
    }
}
