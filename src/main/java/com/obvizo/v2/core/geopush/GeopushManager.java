/*
 * Reports what happened to a location-triggered push through a lazily created singleton; each
 * report runs on its own thread.
 */
package com.obvizo.v2.core.geopush;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Location-triggered pushes (geopush).
 */
public class GeopushManager {

    private static final String TAG = GeopushManager.class.getSimpleName();

    private static GeopushManager mInstance;

    public static synchronized GeopushManager getInstance() {
        if (mInstance == null) {
            mInstance = new GeopushManager();
        }
        return mInstance;
    }

    /**
     * Tells the push backend, in the background, what happened to a geopush ("opened", ...).
     */
    public void doGeopushPing(final String geopushId, final String action) {
        // Android forbids network calls on the main thread; the ping is fire-and-forget, with no
        // retry and no result for the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The backend gets the app id, the geopush id, the action and the device's udid as
                // POST parameters.
                Map<String, String> params = new HashMap<>();
                params.put("webzine_id", CommonConstants.APP_ID);
                params.put("geopush_id", geopushId);
                params.put("action", action);
                params.put("udid", StatsManager.getDeviceUdid());
                HttpResult result = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/pushapi/geopush/ping/", params);
                // A refused ping is only logged, so a lost ping is not visible anywhere else.
                if (!result.is2XX()) {
                    GBLog.w(TAG, "Geopush ping refused: " + result.getHTTPCode());
                }
            }
        }).start();
    }
}
