package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the requests of the classic user API.
 */
public class GBApiUserClassicRequestUtils {

    /**
     * @return the parameters every request carries: the app, the device and its platform
     */
    public static Map<String, String> getUserApiCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("webzine_id", Settings.getWebzineid());
        params.put("udid", StatsManager.getDeviceUdid());
        params.put("platform", "android");
        return params;
    }

    /**
     * @return the address of a route of the classic user API, on the settings' base URL
     */
    public static String getUrl(String route) {
        return Settings.getBaseUrl() + "/userapi/classic/" + route + "/";
    }
}
