/*
 * Declares setup, lookup and reset of geofences plus the background-location popup.
 */
package com.obvizo.v2.modules.geoloc.interfaces;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The geofence part of the geolocation module.
 */
public interface IGeofenceModuleInterface {

    void initGeofenceManager();

    boolean hasGeofences();

    void resetGeofences();

    void initBackgroundLocationPopup(Activity activity, DialogInterface.OnClickListener listener);

    /**
     * Passes null as the listener, so implementations of the two-argument form must accept null.
     */
    default void initBackgroundLocationPopup(Activity activity) {
        initBackgroundLocationPopup(activity, null);
    }
}
