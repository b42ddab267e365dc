/*
 * Reads one walkthrough page from a Jackson node at construction and turns its text alignment into
 * Android gravities, which callers get through getContentAlign.
 */
package com.obvizo.v2.core.data.models.settings;

import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A page of the walkthrough (gbsettings.walkthrough.steps[i]): its image, title and description,
 * their fonts and where the text stands ("contentAlign": {"vertical", "horizontal"}).
 */
public class GBSettingsWalkthroughStep {

    /**
     * Where the step's text stands, as gravities.
     */
    public static class ContentAlign {
        /**
         * These are public and mutable, and getContentAlign hands out this same instance, so a
         * caller's change is seen by every later caller.
         */
        public int verticalGravity;
        public int horizontalGravity;
    }

    private final String mMedia;
    private final String mTitle;
    private final String mDescription;
    private final GBSettingsFont mStepTitleFont;
    private final GBSettingsFont mStepDescriptionFont;
    private final ContentAlign mContentAlign = new ContentAlign();

    public GBSettingsWalkthroughStep(JsonNode node) {
        // The image address is read from the nested "media" object's "imageUrl", not from the step
        // itself.
        mMedia = Settings.getString(Settings.getObject(node, "media"), "imageUrl", null);
        mTitle = Settings.getString(node, "title", null);
        mDescription = Settings.getString(node, "description", null);
        mStepTitleFont = new GBSettingsFont(Settings.getObject(node, "titleFont"));
        mStepDescriptionFont = new GBSettingsFont(Settings.getObject(node, "descriptionFont"));
        JsonNode align = Settings.getObject(node, "contentAlign");
        // Missing alignment places the text at the bottom centre.
        String vertical = Settings.getString(align, "vertical", "bottom");
        String horizontal = Settings.getString(align, "horizontal", "center");
        // Any value other than the named ones falls back: vertical "middle" gives Gravity.BOTTOM,
        // and horizontal "justify" gives Gravity.CENTER_HORIZONTAL.
        mContentAlign.verticalGravity = "top".equals(vertical) ? Gravity.TOP : "center".equals(vertical) ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
        // START and END follow the layout direction, so "left" lands on the right in a
        // right-to-left locale.
        mContentAlign.horizontalGravity = "left".equals(horizontal) ? Gravity.START : "right".equals(horizontal) ? Gravity.END : Gravity.CENTER_HORIZONTAL;
    }

    public ContentAlign getContentAlign() {
        return mContentAlign;
    }

    /**
     * @return the address of the step's image
     */
    public String getMedia() {
        return mMedia;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public GBSettingsFont getStepTitleFont() {
        return mStepTitleFont;
    }

    public GBSettingsFont getStepDescriptionFont() {
        return mStepDescriptionFont;
    }
}
