package com.obvizo.v2.core.html.utils;

import java.io.Serializable;

/**
 * What a plugin page may ask of the app through its bridge: each flag opens one family of calls.
 * A plugin section opens them all; isPushAnimation tells how the current page was shown.
 */
public class PluginParams implements Serializable {

    public boolean NAVIGATION_PUSH_ACCESS = true;
    public boolean NAVIGATION_MODAL_ACCESS = true;
    public boolean NAVIGATION_BACK_ACCESS = true;
    public boolean GET_PREFERENCES_ACCESS = true;
    public boolean SET_PREFERENCES_ACCESS = true;
    public boolean BROWSER_ACCESS = true;
    public boolean OPEN_PDF_ACCESS = true;
    public boolean GOOGLEPLAY_ACCESS = true;
    public boolean MAIL_ACCESS = true;
    public boolean TEL_ACCESS = true;
    public boolean SMS_ACCESS = true;
    public boolean MAPS_ACCESS = true;
    public boolean OPENAPP_ACCESS = true;
    public boolean GOTOSECTION_ACCESS = true;
    public boolean LOCATION_ACCESS = true;
    public boolean MEDIA_ACCESS = true;
    public boolean HTTPREQUEST_ACCESS = true;
    public boolean GET_REACHABILITY_ACCESS = true;
    public boolean ALERT_ACCESS = true;
    public boolean AUTHENTICATE_ACCESS = true;
    public boolean PRINT_ACCESS = true;
    public boolean SHARE_ACCESS = true;
    public boolean CREATE_SECTION_ACCESS = true;
    public boolean GET_TIMEZONE_OFFSET = true;
    public boolean GET_PLAYING_LIVE_SECTION_ACCESS = true;
    public boolean GET_USER_INFO = true;

    public boolean isPushAnimation = false;
}
