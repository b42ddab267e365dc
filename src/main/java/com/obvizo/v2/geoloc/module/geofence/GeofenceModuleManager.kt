/*
 * Configures a module manager for IGeofenceModuleInterface by giving the base manager a bridge
 * class name and the module name "GeofenceModule".
 */
package com.obvizo.v2.geoloc.module.geofence

import com.obvizo.v2.modules.AbsBaseModuleManager
import com.obvizo.v2.modules.geoloc.interfaces.IGeofenceModuleInterface

object GeofenceModuleManager : AbsBaseModuleManager<IGeofenceModuleInterface>() {

    /**
     * Class name of the bridge
     */
    override fun getBridgeClassName(): String = "com.obvizo.v2.geofence.module.GeofenceModuleBridge"

    override fun getModuleName(): String {
            return "GeofenceModule"
        }
}
