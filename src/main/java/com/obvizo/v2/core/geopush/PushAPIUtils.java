package com.obvizo.v2.core.geopush;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the push backend.
 */
public class PushAPIUtils {

    /**
     * Tells the push backend that the notification was opened. Blocking.
     *
     * @throws IOException when the backend did not take it
     */
    public static void doPushPing(String notifId) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("webzine_id", CommonConstants.APP_ID);
        params.put("notif_id", notifId);
        params.put("udid", StatsManager.getDeviceUdid());
        HttpResult result = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/pushapi/ping/", params);
        if (!result.is2XX()) {
            throw new IOException("Push ping refused: " + result.getHTTPCode());
        }
    }

    /**
     * @return the headers that authenticate the app's calls to the push backend: its API key
     */
    public static Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Api-Key", CommonConstants.WM_API_KEY);
        return headers;
    }

    /**
     * @return the string of the JSON attribute, or defaultValue when it is missing or null
     */
    public static String retrieveStringValueFromJsonObject(JSONObject jsonObject, String attributeName, String defaultValue) {
        return Utils.retrieveStringValueFromJsonObject(jsonObject, attributeName, defaultValue);
    }
}
