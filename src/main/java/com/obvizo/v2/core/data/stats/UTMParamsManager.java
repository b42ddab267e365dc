package com.obvizo.v2.core.data.stats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.utils.GBLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The campaign (UTM) parameters of the link that opened the app, kept for the session.
 */
public class UTMParamsManager {

    private static final String TAG = UTMParamsManager.class.getSimpleName();
    private static final String[] UTM_PARAMS = {"utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content"};

    private static UTMParamsManager mInstance;

    private final Map<String, String> mSessionParams = new HashMap<>();

    public static synchronized UTMParamsManager getInstance() {
        if (mInstance == null) {
            mInstance = new UTMParamsManager();
        }
        return mInstance;
    }

    /**
     * Starts a session with the UTM parameters of the launching intent's link; a launch with none
     * starts a session without campaign.
     */
    public void startSession(Intent intent, Context context) {
        mSessionParams.clear();
        Uri data = intent != null ? intent.getData() : null;
        if (data != null && data.isHierarchical()) {
            for (String param : UTM_PARAMS) {
                String value = data.getQueryParameter(param);
                if (value != null) {
                    mSessionParams.put(param, value);
                }
            }
        }
        GBLog.d(TAG, "Session started with " + mSessionParams);
    }
}
