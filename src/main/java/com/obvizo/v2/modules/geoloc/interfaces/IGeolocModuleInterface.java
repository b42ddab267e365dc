/*
 * Declares the location popup, whose readiness is observable as LiveData, the permission checks,
 * and the permission requests, each in an Activity form and a Fragment form, with foreground and
 * background requests separate. It also gives access to the geofence part.
 */
package com.obvizo.v2.modules.geoloc.interfaces;

import androidx.fragment.app.Fragment;
import android.app.Activity;

import androidx.lifecycle.LiveData;

/**
 * What the core app asks of the geolocation module.
 */
public interface IGeolocModuleInterface {

    void initLocationAlertPopup(Activity activity);

    LiveData<Boolean> isPopupInitialized();

    boolean isLocationPermissionGranted();

    boolean isForegroundPermissionGranted();

    void requestLocationPermissionFromActivity(Activity activity);

    void requestBackgroundLocationPermissionFromActivity(Activity activity);

    boolean hasGeofenceModule();

    IGeofenceModuleInterface getGeofenceModuleManager();

    void requestLocationPermissionFromFragment(Fragment fragment);

    void requestBackgroundLocationPermissionFromFragment(Fragment fragment);
}
