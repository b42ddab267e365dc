/*
 * Turns the push backend's geopush rules into notifications triggered by location.
 * initGeofenceManager downloads the rule list on a worker thread, then passes the parsed JSON to
 * the main thread, where loadGeopushs fills the rule list and the area map and
 * startLocationUpdates registers this object as a location listener on the main looper. Each
 * location fix then runs checkRegions over those two collections: it tracks entry and exit per
 * rule and calls showGeopush when an entry falls inside the rule's time slot. resetGeofences stops
 * the updates and empties both collections.
 */
package com.obvizo.v2.geofence.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.geopush.GeopushTimeSlots;
import com.obvizo.v2.modules.geoloc.interfaces.IGeofenceModuleInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge of the geofence module that GeofenceModuleManager loads by name. It loads the app's
 * geopush rules and their areas from the push backend, follows the device's location, and when the
 * device enters the area of an active rule inside the rule's time slot, shows the rule's message
 * as a notification.
 */
public class GeofenceModuleBridge implements IGeofenceModuleInterface, LocationListener {

    private static final String TAG = GeofenceModuleBridge.class.getSimpleName();
    private static final String CHANNEL_ID = "geopush";

    /**
     * Active rules only, in the order of the answer; checkRegions keeps each rule's inside or
     * outside state on the rule itself.
     */
    private final List<Geopush> mGeopushs = new ArrayList<>();
    /**
     * Area centres keyed by the area's "id"; a rule whose area is not in this map is never
     * checked.
     */
    private final Map<Integer, Location> mAreas = new HashMap<>();
    /**
     * Stays null until startLocationUpdates runs, which is why resetGeofences tests it.
     */
    private LocationManager mLocationManager;

    @Override
    public void initGeofenceManager() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = GBNetworkManager.instance().get(GBLinksManager.getAppBaseURL() + "/pushapi/geopush/list/?webzine_id=" + CommonConstants.APP_ID, null);
                // On a failed answer nothing is loaded and location updates are never started, so
                // hasGeofences stays false.
                if (!result.is2XX()) {
                    GBLog.w(TAG, "No geopush rules: " + result.getHTTPCode());
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(Utils.getTextFromStream(result.getDownloadStream()));
                    // Parsing happens here, but the collections are filled on the main thread, the
                    // same thread the location callbacks are delivered on, so both touch them from
                    // one thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadGeopushs(json);
                            startLocationUpdates();
                        }
                    });
                } catch (Exception e) {
                    GBLog.e(TAG, "Invalid geopush rules", e);
                }
            }
        }).start();
    }

    /**
     * Keeps the active rules of the answer and the centres of their areas.
     */
    void loadGeopushs(JSONObject json) {
        // Both collections are emptied first, so loading again replaces the rules instead of
        // adding to them.
        mGeopushs.clear();
        mAreas.clear();
        JSONArray areas = json.optJSONArray("areas");
        for (int i = 0; areas != null && i < areas.length(); i++) {
            JSONObject area = areas.optJSONObject(i);
            Location centre = new Location(CHANNEL_ID);
            // A missing coordinate makes optDouble return NaN.
            centre.setLatitude(area.optDouble("latitude"));
            centre.setLongitude(area.optDouble("longitude"));
            mAreas.put(area.optInt("id"), centre);
        }
        JSONArray geopushs = json.optJSONArray("geopushs");
        for (int i = 0; geopushs != null && i < geopushs.length(); i++) {
            Geopush geopush = new Geopush(geopushs.optJSONObject(i));
            // Inactive rules are dropped here and never tracked.
            if (geopush.isActive()) {
                mGeopushs.add(geopush);
            }
        }
    }

    private void startLocationUpdates() {
        mLocationManager = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are asked, and each can feed checkRegions; the try sits inside the loop
        // so a refused permission for one provider does not stop the other.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (mLocationManager.isProviderEnabled(provider)) {
                    // At most one fix per 10 seconds, and only after a move of at least 10 metres.
                    mLocationManager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                GBLog.w(TAG, "No location permission for " + provider);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        checkRegions(location, Calendar.getInstance());
    }

    /**
     * A rule's region is entered within its enter radius of its area and left beyond its exit
     * radius. Entering notifies once per stay, when the rule has no time slots or today's slot
     * holds the time.
     */
    void checkRegions(Location location, Calendar now) {
        for (Geopush geopush : mGeopushs) {
            Location centre = mAreas.get(geopush.getAreaIds());
            // Rules whose area did not load are skipped.
            if (centre == null) {
                continue;
            }
            float distance = location.distanceTo(centre);
            // The enter and exit radii give a band in which the state does not change. With enter
            // 100 m and exit 200 m: a fix at 150 m from outside does nothing; 90 m marks the rule
            // inside and may notify; 150 m again changes nothing; 250 m marks it outside, so the
            // next entry can notify again.
            if (!geopush.wasInRegion() && distance <= geopush.getEnterRadius()) {
                // The rule is marked inside even when the time slot rejects the entry, so reaching
                // the slot later during the same stay does not notify.
                geopush.setwasInRegion(true);
                if (isInTimeSlot(geopush, now)) {
                    showGeopush(geopush, now.getTimeInMillis());
                }
            } else if (geopush.wasInRegion() && distance > geopush.getExitRadius()) {
                geopush.setwasInRegion(false);
            }
        }
    }

    private static boolean isInTimeSlot(Geopush geopush, Calendar now) {
        if (!geopush.hasTimeSlots()) {
            return true;
        }
        // Calendar counts from Sunday (1), the slots from Monday (1)
        int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        GeopushTimeSlots slot = geopush.getGeopushTimeSlotsByDay(day);
        // The time is passed as minutes since midnight, so 14:30 is 870; a day without a slot
        // never notifies.
        return slot != null && slot.contains(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
    }

    private void showGeopush(Geopush geopush, long now) {
        NotificationManager manager = (NotificationManager) GBApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values changes nothing, so this
            // is safe to repeat on each notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A tap opens the splash screen as a push notification does: a geopush (101) it pings as opened, then its link or section
        Intent intent = new Intent(GBApplication.getAppContext(), SplashscreenActivity.class).putExtra("notif_id", String.valueOf(geopush.getId()))
                .putExtra("notifType", 101).putExtra("url", geopush.getUrl()).putExtra("sectionId", geopush.getSectionId());
        // The rule id serves as both the notification id and the PendingIntent request code, so
        // each rule has one notification and one intent; FLAG_UPDATE_CURRENT refreshes the extras
        // of an earlier intent for the same rule.
        manager.notify(geopush.getId(), new NotificationCompat.Builder(GBApplication.getAppContext(), CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_map)
                .setContentText(geopush.getMessage())
                .setContentIntent(PendingIntent.getActivity(GBApplication.getAppContext(), geopush.getId(), intent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)))
                .setAutoCancel(true)
                .build());
        // Records on the rule when it was shown and that it was shown.
        geopush.setLastTimestampPushShown(now);
        geopush.setWasShowed(true);
    }

    @Override
    public boolean hasGeofences() {
        // Stays false until the download and the main-thread load have finished.
        return !mGeopushs.isEmpty();
    }

    @Override
    public void resetGeofences() {
        if (mLocationManager != null) {
            // Only this listener is removed; calling initGeofenceManager again downloads the rules
            // and registers it again.
            mLocationManager.removeUpdates(this);
        }
        mGeopushs.clear();
        mAreas.clear();
    }

    @Override
    public void initBackgroundLocationPopup(Activity activity, DialogInterface.OnClickListener listener) {
        // The dialog cannot be cancelled and has one button, so the caller's listener is the only
        // way it closes.
        new AlertDialog.Builder(activity)
                .setMessage(Languages.getLanguageString("GeofenceBackgroundLocationMessage"))
                .setCancelable(false)
                .setPositiveButton(Languages.getOk(), listener)
                .show();
    }

    /**
     * Provider changes are ignored; startLocationUpdates checks whether a provider is enabled only
     * when it registers.
     */
    @Override
    public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
