/*
 * Lets the app's stats forward page views, events, sharing, location and logins to external
 * analytics providers, with tracking started and stopped per Activity.
 */
package com.obvizo.v2.modules.externalStats.interfaces;

import android.app.Activity;
import android.location.Location;

import com.obvizo.v2.core.data.stats.StatsManager;

import java.util.HashMap;

/**
 * What the app's stats ask of the external statistics module.
 */
public interface IExternalStatsModuleInterface {

    ICommerceStatsInterface getCommerceStatsManager();

    void initExternalProviders();

    void startTrackingExternalStats(Activity activity);

    void stopTrackingExternalStats(Activity activity);

    void trackSharingExternalStats(StatsManager.SharedStatsItem statsItem);

    void trackPageView(String pageName, String label);

    /**
     * Parameters go in a HashMap of string keys to string values, alongside the event label.
     */
    void trackEventWithCustomParams(String eventLabel, HashMap<String, String> customParams);

    void trackEventExternalStats(String category, String action, String label);

    void trackLocation(Location location);

    void trackLogin(String method);
}
