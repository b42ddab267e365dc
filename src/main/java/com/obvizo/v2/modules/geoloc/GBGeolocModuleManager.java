/*
 * Names the geolocation bridge class and module for AbsBaseModuleManager. That class creates the
 * bridge on the first call to isModuleActivated or getBridgeImplementation, and
 * getBridgeImplementation returns null when the bridge class is absent.
 */
package com.obvizo.v2.modules.geoloc;

import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeolocModuleInterface;

/**
 * Singleton manager of the geolocation module (location permissions, location notice, geofences).
 */
public class GBGeolocModuleManager extends AbsBaseModuleManager<IGeolocModuleInterface> {

    private static GBGeolocModuleManager instance;

    /**
     * Creates the instance lazily under the class lock.
     */
    public static synchronized GBGeolocModuleManager getInstance() {
        if (instance == null) {
            instance = new GBGeolocModuleManager();
        }
        return instance;
    }

    @Override
    protected String getBridgeClassName() {
        return "com.obvizo.v2.geoloc.module.GBGeolocModuleBridge";
    }

    @Override
    protected String getModuleName() {
        return "GBGeolocModule";
    }
}
