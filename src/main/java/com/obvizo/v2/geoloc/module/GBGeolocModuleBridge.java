/*
 * Carries the geolocation module's calls to their owners. The location notice goes to the
 * GBLocationAlertPopupManager singleton, the geofence queries go to the GeofenceModuleManager
 * singleton, and the permission checks and requests go straight to the Android permission APIs.
 * Foreground and background permissions are requested under separate request codes, so the
 * activity or fragment that gets the result can tell them apart.
 */
package com.obvizo.v2.geoloc.module;

import androidx.fragment.app.Fragment;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.geoloc.manager.GBLocationAlertPopupManager;
import com.obvizo.v2.geoloc.module.geofence.GeofenceModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeofenceModuleInterface;
import com.obvizo.v2.modules.geoloc.interfaces.IGeolocModuleInterface;

/**
 * Bridge of the geolocation module that GBGeolocModuleManager loads by name: the one-time location
 * notice, the location permissions and the geofence sub-module.
 */
public class GBGeolocModuleBridge implements IGeolocModuleInterface {

    /* The splash screen reads request code 1 as the answer to the location request */
    public static final int LOCATION_PERMISSION_REQUEST = 1;
    /**
     * The request code that the background location answer comes back with.
     */
    public static final int BACKGROUND_LOCATION_PERMISSION_REQUEST = 2;

    /**
     * Precise and approximate location are asked in one request; granting either counts as
     * granted.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void initLocationAlertPopup(Activity activity) {
        GBLocationAlertPopupManager.INSTANCE.initLocationAlertPopup(activity);
    }

    @Override
    public LiveData<Boolean> isPopupInitialized() {
        return GBLocationAlertPopupManager.INSTANCE.isPopupInitialized();
    }

    @Override
    public boolean isLocationPermissionGranted() {
        // Only the foreground permissions are checked here, so approximate location alone already
        // returns true.
        return isForegroundPermissionGranted();
    }

    /**
     * @return true when the app may use the location while it is shown, precise or not
     */
    @Override
    public boolean isForegroundPermissionGranted() {
        for (String permission : LOCATION_PERMISSIONS) {
            // Returns on the first granted permission and checks no further.
            if (ContextCompat.checkSelfPermission(GBApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestLocationPermissionFromActivity(Activity activity) {
        // The answer arrives in the activity's onRequestPermissionsResult with code 1.
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST);
    }

    @Override
    public void requestBackgroundLocationPermissionFromActivity(Activity activity) {
        // Background location is asked alone, apart from the foreground pair, under its own code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, BACKGROUND_LOCATION_PERMISSION_REQUEST);
    }

    @Override
    public boolean hasGeofenceModule() {
        // Reports whether the geofence sub-module was activated.
        return GeofenceModuleManager.INSTANCE.isModuleActivated();
    }

    @Override
    public IGeofenceModuleInterface getGeofenceModuleManager() {
        // Hands over the geofence bridge that GeofenceModuleManager loaded.
        return GeofenceModuleManager.INSTANCE.getBridgeImplementation();
    }

    @Override
    public void requestLocationPermissionFromFragment(Fragment fragment) {
        // Unlike the activity version, the answer goes to this fragment's
        // onRequestPermissionsResult.
        fragment.requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST);
    }

    @Override
    public void requestBackgroundLocationPermissionFromFragment(Fragment fragment) {
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, BACKGROUND_LOCATION_PERMISSION_REQUEST);
    }
}
