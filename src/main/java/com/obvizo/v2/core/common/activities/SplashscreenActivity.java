/*
 * Runs the app's launch sequence, from the update check through content loading, location
 * permission and module setup, and ends by routing to the screen to open. onCreate registers the
 * activity with AppUpdateManager as its UpdateListener. onUpdateAvailable may show an update
 * dialog, and onCheckUpdateDone starts DataManager with the activity as its InitListener.
 * onInitProgress fills the progress bar, while onInitDone leads through the location permission
 * steps to finishInitialization. That step either waits on the app-open ad state or starts the
 * target intent at once, and then finishes the splash. gbAppVersion and shouldResumeDialog are
 * shared between the dialog and onResume so the dialog comes back after the user leaves for the
 * store.
 */
package com.obvizo.v2.core.common.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ShortcutHelper;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.data.stats.UTMParamsManager;
import com.obvizo.v2.core.data.update.AppUpdateManager;
import com.obvizo.v2.core.data.update.GBAppVersion;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.geopush.PushAPIUtils;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

public class SplashscreenActivity extends AppCompatActivity implements IDataManager.InitListener, AppUpdateManager.UpdateListener {

    private static final String TAG = SplashscreenActivity.class.getSimpleName();
    private ProgressBar mProgress;
    /**
     * Version last passed to onUpdateAvailable, kept so onResume can show the dialog again.
     */
    private GBAppVersion gbAppVersion;
    /**
     * Set when a download button is tapped and cleared each time the dialog is shown; onResume
     * shows the dialog again only while it is true.
     */
    private boolean shouldResumeDialog = false;
    /**
     * Built lazily and kept so the same instance can be removed once it has fired and again in
     * onDestroy.
     */
    private Observer<Boolean> onLocationAlertPopupObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashcreen_activity);
        if (GBApplication.isSandboxApp()) {
            ((ImageView) findViewById(R.id.splashcreen_image)).setImageBitmap(GBApplication.getAppSplashscreen());
        }
        mProgress = findViewById(R.id.progress);
        // Pushes the progress bar below the status bar. The cast assumes the bar's parent in the
        // layout is a FrameLayout.
        if (Utils.hasLollipop_API21()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgress.getLayoutParams();
            params.topMargin = UiUtils.getStatusBarHeight(this);
            mProgress.setLayoutParams(params);
        }
        // The activity is the update listener, so startup continues from its update callbacks.
        new AppUpdateManager(this).init();
    }

    private void updateRateDialogPreferences() {
        if (Settings.getGbsettingsRatingpopupEnabled()) {
            SharedPreferences preferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, MODE_PRIVATE);
            int cpt_open = preferences.getInt("GB_START_COUNT", 0);
            // Start counter that wraps at the launching rate: with a rate of 3 it goes 0,1,2,3,0,
            // since (3+1)%4 is 0. A rate of 0 gives a modulus of 1, so the stored value stays 0.
            // commit writes synchronously.
            cpt_open = (cpt_open + 1) % (Settings.getGbsettingsRatingpopupLaunchingrate() + 1);
            preferences.edit().putInt("GB_START_COUNT", cpt_open).commit();
        }
    }

    @Override
    public void onInitDone(boolean hasSucceeded) {
        // On success the shared setup runs first, then the permission chain. When geoloc is
        // active, the permission step waits until the location alert popup reports it is
        // initialized.
        if (hasSucceeded) {
            Utils.reinitFormatters();
            updateRateDialogPreferences();
            NavigationAndDetailsFactory.instance().createNavigationPathForEachSection();
            UTMParamsManager.getInstance().startSession(getIntent(), this);
            if (GBGeolocModuleManager.getInstance().isModuleActivated()) {
                GBGeolocModuleManager.getInstance().getBridgeImplementation().initLocationAlertPopup(this);
                // observeForever is not tied to this activity's lifecycle, so the observer must be
                // removed by hand: once it fires, or in onDestroy.
                GBGeolocModuleManager.getInstance().getBridgeImplementation().isPopupInitialized().observeForever(onLocationAlertPopupObserver());
            } else {
                initLocationPermissions();
            }
        } else {
            Toast.makeText(GBApplication.getAppContext(), "A problem occured on the first launch. Please retry.", Toast.LENGTH_SHORT).show();
            // A failed data init closes the splash, so the user has to relaunch.
            finish();
        }
    }

    /**
     * Returns one cached instance so removeObserver gets the same reference that was registered.
     */
    private Observer<Boolean> onLocationAlertPopupObserver() {
        if (onLocationAlertPopupObserver == null) {
            onLocationAlertPopupObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isInitialized) {
                    if (isInitialized) {
                        // Continues startup only on a true value, then detaches so later emissions
                        // do not restart the chain.
                        initLocationPermissions();
                        GBGeolocModuleManager.getInstance().getBridgeImplementation().isPopupInitialized().removeObserver(onLocationAlertPopupObserver);
                    }
                }
            };
        }
        return onLocationAlertPopupObserver;
    }

    /**
     * The AppWasKilled flag defaults to true when it was never written. Permission is only checked
     * on that path. When permission is requested, the flow goes on in onRequestPermissionsResult,
     * not here.
     */
    private void initLocationPermissions() {
        SharedPreferences statPrefs = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, MODE_PRIVATE);
        if (statPrefs.getBoolean("AppWasKilled", true)) {
            if (GBGeolocModuleManager.getInstance().isModuleActivated()) {
                if (GBGeolocModuleManager.getInstance().getBridgeImplementation().isLocationPermissionGranted()) {
                    finishInitialization();
                } else {
                    GBGeolocModuleManager.getInstance().getBridgeImplementation().requestLocationPermissionFromActivity(this);
                }
            } else {
                finishInitialization();
            }
        } else {
            finishInitialization();
        }
    }

    /**
     * @return the intent of the activity to launch, or null if no navigation intent could be created
     */
    private Intent initializeModulesIntent() {

        // Geofences are touched only with an active geoloc module, a granted location permission
        // and a geofence module. When settings disable geofencing, any registered geofences are
        // cleared instead of initialized.
        if (GBGeolocModuleManager.getInstance().isModuleActivated() &&
            GBGeolocModuleManager.getInstance().getBridgeImplementation().isLocationPermissionGranted() &&
            GBGeolocModuleManager.getInstance().getBridgeImplementation().hasGeofenceModule()) {

            if (!Settings.getGbsettingsGeofenceDisabled()) {
                GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().initGeofenceManager();
            } else {
                if (GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().hasGeofences()) {
                    GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().resetGeofences();
                }
            }
        }

        // Init the commerce module or load AppInfo
        if (Settings.getSectionIdForModule(ModuleType.PROFILE_COMMERCE) != null &&
            GBCommerceModuleManager.getInstance().isModuleActivated()) {
            GBCommerceModuleManager.getInstance().getBridgeImplementation().initCommerceModule();
        } else {
            ClassicAppInfoManager.INSTANCE.loadAppInfo();
        }

        // The V3 user of the last run comes back from its cache
        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            // This is only done for the classic V3 user type.
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().loadUserFromCache();
        }

        // The location update for the user runs in the background and does not delay the
        // navigation intent.
        if (GBAppUser.instance().isValidClassicUser() || GBAppUser.instance().isValidCustomer()) {
            GBApiUserManager.instance().doUpdateGeolocAsync();
        }

        final Enum rootType = Settings.getGbsettingsRootType();
        GBLog.i(TAG, "RootType " + rootType.toString());

        //Intent creation
        Intent realIntent = NavigationAndDetailsFactory.getNavigationIntent(this, null);
        // A null navigation intent skips all push and deep-link routing, and null is returned.
        // Callers then skip startActivity and only finish.
        if (realIntent != null) {
            //always for deep linking
            String intentData = getIntent().getDataString();
            //for push
            String notifId = getIntent().getStringExtra("notif_id");
            //for deep linking
            String sectionId = getIntent().getStringExtra("sectionId");
            // Push extras take precedence: a notif_id means sectionId and deep link data are only
            // used inside this branch. Geopush types are pinged via GeopushManager, all other
            // types via the async push ping.
            if (notifId != null) {
                int notifType = getIntent().getIntExtra("notifType", 0);
                // 101 and 102 are geopush notification types
                if (notifType == 101 || notifType == 102) {
                    GeopushManager.getInstance().doGeopushPing(notifId, "opened");
                } else {
                    doPushPing(notifId);
                }

                String url = getIntent().getStringExtra("url");
                // A url replaces the navigation intent with NotificationActivity, carrying the url
                // and the type.
                if (url != null) {
                    realIntent = new Intent(this, NotificationActivity.class);
                    realIntent.putExtra("url", url);
                    realIntent.putExtra("notifType", notifType);
                }

                // Applies to whichever intent is current, including the NotificationActivity one.
                // With isNotification, every extra of the launch intent is copied; otherwise only
                // sectionId is.
                if (sectionId != null) {
                    boolean isNotification = getIntent().getBooleanExtra("isNotification", false);
                    if (isNotification) {
                        realIntent.putExtras(getIntent());
                    } else {
                        realIntent.putExtra("sectionId", sectionId);
                    }
                }

            } else if (Utils.isStringValid(sectionId)) {
                realIntent.putExtra("sectionId", sectionId);
            } else if (intentData != null && (intentData.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || intentData.startsWith(getString(R.string.deep_link_custom_scheme)) || intentData.startsWith("http"))) {
                realIntent = new Intent(this, DeepLinkActivity.class);
                realIntent.putExtra("externalLinkIntentData", intentData);
            }
        }

        // Shortcuts are only added when there is a screen to navigate to.
        if (realIntent != null) {
            ShortcutHelper.addShortcuts(getBaseContext());
        }

        return realIntent;
    }

    /**
     * Every path ends by finishing the splash, either here or in the ad observer. An inactive app
     * is sent to GoneFishingActivity with no module setup.
     */
    private void finishInitialization() {
        if (GBApplication.isAppActive()) {
            StatsManager.getInstance().initStats(this);

            boolean isOpenAdAvailable = false;
            // The ads module is initialized before the open ad availability check.
            if (AdsModuleManager.getInstance().isModuleActivated()) {
                AdsModuleManager.getInstance().getBridgeImplementation().initAdsModule();

                if (AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().checkOpenAdAvailability()) {
                    // The open ad is waited for only when it is available, this is not the first
                    // run and ads are not disabled for the cached user. The intent is built before
                    // the fetch so it is ready when the ad state changes.
                    if (!Utils.getIsAppFirstRun() && !GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser()) {
                        /* get intent and send it here to be sent to each activity */
                        final Intent intentWithActivity = initializeModulesIntent();

                        /* fetch */
                        AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().fetchAd(true);
                        /* once the ad is dismissed or failed to load -> go to intent */
                        AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().getOpenAdStateLive().observe(this, new Observer<OpenAdState>() {
                            @Override
                            public void onChanged(OpenAdState openAdState) {
                                // Only terminal states move on. The observer is bound to this
                                // activity's lifecycle, and it removes itself after navigating so
                                // a later state change cannot start the screen twice.
                                if (openAdState == OpenAdState.DISMISSED || openAdState == OpenAdState.LOAD_FAILED) {

                                    /* at this point, ad has definitely been shown at launch so it is safe to inform open ad manager that */
                                    if (openAdState == OpenAdState.DISMISSED) {
                                        AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().setOpenAdShownAtLaunch(true);
                                    }

                                    // A null intent means there is nowhere to go, so the splash
                                    // just finishes.
                                    if (intentWithActivity != null) {
                                        startActivity(intentWithActivity);
                                    }
                                    finish();

                                    /* save resources */
                                    AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().getOpenAdStateLive().removeObserver(this);
                                }
                            }
                        });

                        /* wait for callback of whether it is ready or not */
                        isOpenAdAvailable = true;
                    } else {
                        // When the launch ad is not waited for, it is still fetched with false,
                        // and startup goes on right away below.
                        AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().fetchAd(false);
                    }
                }
            }

            /* in case we do not have open ad at launch we follow old procedure */
            if (!isOpenAdAvailable) {
                Intent modulesIntent = initializeModulesIntent();
                if (modulesIntent != null) {
                    startActivity(modulesIntent);
                }
                // The launch ad screen goes over the root when the settings show the interstitial at launch
                if (AdsModuleManager.getInstance().isModuleActivated() && Settings.getGbsettingsInterstitialAtLaunch()) {
                    AdsModuleManager.getInstance().getBridgeImplementation().startAdInterstitialActivity(this);
                }
                finish();
            }
        } else {
            startActivity(new Intent(this, GoneFishingActivity.class));
            finish();
        }
    }


    /**
     * Only request code 1, on API 30 and up, with a geofence module and foreground location
     * granted, moves on to background location. Every other result, granted or denied, ends the
     * permission step and finishes initialization.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && Utils.has_API30() &&
                GBGeolocModuleManager.getInstance().isModuleActivated() &&
                GBGeolocModuleManager.getInstance().getBridgeImplementation().hasGeofenceModule() &&
                GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Ask for background location access once foreground access is granted
                if (shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().initBackgroundLocationPopup(SplashscreenActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishInitialization();
                        }
                    });
                } else {
                    GBGeolocModuleManager.getInstance().getBridgeImplementation().requestBackgroundLocationPermissionFromActivity(SplashscreenActivity.this);
                }
            }
        } else {
            finishInitialization();
        }
    }


    @Override
    protected void onDestroy() {
        // Removes the observeForever registration if onInitDone made one. Otherwise the observer
        // would keep a reference to this destroyed activity.
        if (onLocationAlertPopupObserver != null) {
            GBGeolocModuleManager.getInstance().getBridgeImplementation().isPopupInitialized().removeObserver(onLocationAlertPopupObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onInitProgress(final int percentage) {
        // DataManager may report progress off the main thread, so view changes are posted to the
        // UI thread. The first report makes the bar visible.
        runOnUiThread(new Runnable() {
            public void run() {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(percentage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Brings the update dialog back after the user returns from the store, which keeps a
        // mandatory update in front of startup.
        if (shouldResumeDialog && gbAppVersion != null) {
            showUpdateVersionDialog(gbAppVersion);
        }
    }

    /**
     * Sends the push opened ping off the main thread. params[0] is the notification id. Any
     * exception is logged and swallowed so a failed ping cannot break the launch.
     */
    private class doPushAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                PushAPIUtils.doPushPing(params[0]);
            } catch (Exception e) {
                GBLog.e(TAG, "Error while doing doPing", e);
            }
            return null;
        }
    }


    private void doPushPing(String notifId) {
        new doPushAsync().execute(notifId);
    }


    @Override
    public void onCheckUpdateDone() {

        // Starts the content load with this activity as the init listener, which leads to
        // onInitProgress and onInitDone.
        DataManager.instance().init(this);
    }

    /**
     * A mandatory update offers only the download button. A suggested one offers later, which
     * continues startup, or download. A null version skips the dialog and continues straight away.
     */
    public void showUpdateVersionDialog(final GBAppVersion gbAppVersion) {
        if (gbAppVersion != null) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            if (gbAppVersion.needsUpdate()) {
                alert.setMessage(Html.fromHtml(Languages.getAppMandatoryUpdateMessage()));
                alert.setPositiveButton(Languages.getAppHasUpdateDownloadButton(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Set before opening the store link so onResume shows the dialog again. A
                        // failed link is only logged, and startup stays blocked.
                        shouldResumeDialog = true;
                        if (!GBLinksManager.instance().processLink(SplashscreenActivity.this, gbAppVersion.getStoreUrl(), null)) {
                            GBLog.e(TAG, "Couldn't open the link: from AppVersion " + gbAppVersion.getStoreUrl());
                        }
                    }
                });
            } else if (gbAppVersion.hasSuggestedUpdate()) {
                alert.setMessage(Html.fromHtml(Languages.getAppSuggestedUpdateMessage()));
                alert.setPositiveButton(Languages.getAppHasUpdateLaterButton(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        onCheckUpdateDone();
                    }
                });
                alert.setNegativeButton(Languages.getAppHasUpdateDownloadButton(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        shouldResumeDialog = true;
                        // If the store link cannot be opened, startup continues as if later were
                        // chosen.
                        if (!GBLinksManager.instance().processLink(SplashscreenActivity.this, gbAppVersion.getStoreUrl(), null)) {
                            onCheckUpdateDone();
                        }
                    }
                });
            }
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Every key is consumed. When no update is mandatory, any key dismisses the
                    // dialog and continues startup. When it is mandatory, only a back key release
                    // closes the app.
                    if (gbAppVersion == null || !gbAppVersion.needsUpdate()) {
                        dialog.dismiss();
                        onCheckUpdateDone();
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            finish();
                        }
                    }
                    return true;
                }
            });

            // Keeps back and outside touches from dismissing the dialog without the key listener's
            // handling.
            alert.setCancelable(false);
            alert.create();
            alert.show();
            // Cleared after showing, so onResume only shows the dialog again after a new download
            // tap.
            shouldResumeDialog = false;
        } else {
            onCheckUpdateDone();
        }
    }

    /**
     * The version is stored even when null, for onResume. An inactive version sends the user to
     * GoneFishingActivity. Anything else, null included, goes through showUpdateVersionDialog.
     */
    @Override
    public void onUpdateAvailable(GBAppVersion gbAppVersion) {
        this.gbAppVersion = gbAppVersion;
        if (gbAppVersion != null && !gbAppVersion.isActive()) {
            GoneFishingActivity.startGoneFishingActivity(this);
            finish();
        } else {
            showUpdateVersionDialog(gbAppVersion);
        }
    }
}
