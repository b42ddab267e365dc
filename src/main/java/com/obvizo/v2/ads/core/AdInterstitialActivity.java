/*
 * Shows one full-screen ad, then may show a rating prompt before the screen really closes.
 * onCreate either resolves a single ad item from the identifier extra or lets AdsSplashManager
 * choose one, and that manager reports back through the listener callbacks below. Those callbacks
 * cancel or re-post one shared close Runnable on mHandler. finish is overridden, so the close
 * button, the timers and the callbacks all pass through showPopupOrFinish. That method reads start
 * counts and rating settings from shared preferences and either really finishes or chains a like
 * dialog into a rate dialog.
 */
package com.obvizo.v2.ads.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.DefaultDialogFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;

public class AdInterstitialActivity extends FragmentActivity implements AdsSplashManagerListener {

    private final static String TAG = AdInterstitialActivity.class.getSimpleName();
    private RelativeLayout splashAd;
    private ImageView closeButton;
    private Runnable mActivityRunnable;
    private Handler mHandler;
    /**
     * Volatile so that the value written in onSplashExists is seen by onResume; once it is true,
     * onResume stops posting the timeout.
     */
    private volatile boolean mAdDisplayed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adinterstitialactivity);
        // Sandbox builds replace the loading image with the hosted app's own splash bitmap.
        if (GBApplication.isSandboxApp()) {
            ImageView loading = (ImageView)findViewById(R.id.imageLoading);
            loading.setImageBitmap(GBApplication.getAppSplashscreen());
        }

        mHandler = new Handler();
        // One Runnable serves as both the 6 second no-ad timeout and the 5 second auto-finish, so
        // a single removeCallbacks cancels either. It calls the overridden finish, so even a timed
        // close can open the rating prompt.
        mActivityRunnable = new Runnable() {
            @Override
            public void run() {
                GBLog.v(TAG, "Runnable will finish activity or remove splash");
                AdInterstitialActivity.this.finish();
            }
        };

        // We set default close button
        closeButton = (ImageView) findViewById(R.id.interstitial_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending timer is dropped first, so it cannot call finish a second time while
                // a rating dialog is already up.
                mHandler.removeCallbacks(mActivityRunnable);
                finish();
            }
        });
        splashAd = (RelativeLayout)findViewById(R.id.splash_content);

        String aditemIdentifier = getIntent().getStringExtra("EXTRA_ADITEM_IDENTIFIER");
        AdsSplashManager adsSplashManager = new AdsSplashManager(this, this);

        // An identifier means a specific ad was requested through showAdInterstitialActivity, so
        // the loading image is cleared. An identifier that AdsStrategy no longer knows closes the
        // screen at once, and no identifier lets the manager pick an ad.
        if (Utils.isStringValid(aditemIdentifier)) {

            ((ImageView)findViewById(R.id.imageLoading)).setImageDrawable(null);
            AdItem item = AdsStrategy.getInstance().getAditemByIdentifier(aditemIdentifier);
            if (item != null) {
                adsSplashManager.showInterstitialAds(item);

            } else {
                this.finish();
            }

        } else {
            adsSplashManager.initManager();
        }
    }

    @Override
    public void onStart() {

        // Counts started screens app-wide. onStop decrements it, and a count of zero there means
        // the app went to the background, which stops stats tracking.
        GBApplication.incrementCounter();
        if(!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }

        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        // Until an ad is displayed, every resume posts a fresh 6 second close timer. If no ad
        // reports back in time, the screen finishes on its own.
        super.onResume();

        // Each resume posts without removing first, so a pause and resume can queue several
        // copies. The removeCallbacks calls elsewhere clear every pending copy of the Runnable at
        // once.
        if (mHandler != null && mActivityRunnable != null) {
            if (!mAdDisplayed) {
                mHandler.postDelayed(mActivityRunnable, 6000);
            }
        } else {
         this.finish();
        }
    }

    @Override
    public void onStop()
    {
        GBApplication.decrementCounter();

        if(GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();

        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onSplashExists(final View v, final boolean needCustomCloseButton, boolean autoFinish, AbstractAdHandler handler) {

        // The flag is set before the timeout is cancelled, so a later onResume will not re-arm it
        // for an ad already on screen.
        mAdDisplayed = true;
        if (mHandler != null && mActivityRunnable != null) {
            mHandler.removeCallbacks(mActivityRunnable);
        }

        if (v != null) {
            // The view is attached on the UI thread because this callback is not assumed to arrive
            // there. The close button is brought to front so it sits above the added ad view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashAd.addView(v);
                    if (needCustomCloseButton) {
                        closeButton.setVisibility(View.VISIBLE);
                        closeButton.bringToFront();
                    }
                }
            });
        }
        // With autoFinish, the ad closes itself 5 seconds after showing through the same Runnable.
        if (autoFinish && mHandler != null && mActivityRunnable != null) {
            mHandler.postDelayed(mActivityRunnable, 5000);
        }
    }

    @Override
    public void onSplashFailed() {

        if (mHandler != null && mActivityRunnable != null) {
            GBLog.d(TAG, "Removing Callback in splash failed");
            mHandler.removeCallbacks(mActivityRunnable);
        }

        finish();
    }

    @Override
    public void onClosedAd() {

        if (mHandler != null && mActivityRunnable != null) {
            GBLog.d(TAG, "Removing Callback in splash closed");
            mHandler.removeCallbacks(mActivityRunnable);
        }

        finish();
    }

    /**
     * Every close goes through the rating check. The dialog handlers call super.finish directly,
     * so a choice in a dialog does not loop back here.
     */
    @Override
    public void finish() {
        showPopupOrFinish();
    }

    private void showPopupOrFinish() {

        // Example: with a launching rate of 5 and GB_START_COUNT 3, the screen just finishes. With
        // count 5, GB_DISABLE_POPUP set and no update, skip is true, so it still just finishes.
        // The same case after an update shows the like dialog. A missing count reads as 0.
        SharedPreferences gbsp = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, 0);
        int startCount = gbsp.getInt("GB_START_COUNT", 0);
        int wantedCount = Settings.getGbsettingsRatingpopupLaunchingrate();
        boolean activated = Settings.getGbsettingsRatingpopupEnabled();

        boolean isPopupDisabled = gbsp.getBoolean("GB_DISABLE_POPUP", false);
        boolean isUpdated = Utils.wasAppUpdated(AdInterstitialActivity.this);
        final boolean skip = !isUpdated && isPopupDisabled;

        if (!activated || (startCount < wantedCount || skip)) {
            super.finish();
        } else {
            displayLikeDialog();
        }
    }

    private void displayLikeDialog() {

        // Once super.finish has run, a late timer or callback reaches here with isFinishing true
        // and adds no dialog.
        if (isFinishing()) {
            return;
        }

        String title = Settings.getGbsettingsRatingpopupPopupliketitle();
        String message = Languages.getPopupLikeText();
        String positiveButton = Languages.getYes();
        String negativeButton = Languages.getNo();

        final DefaultDialogFragment dialogFragment = DefaultDialogFragment.newInstance(title, message, positiveButton, negativeButton);
        // Yes leads to the rate dialog. No optionally opens a feedback mail when an address is
        // configured, stops the prompt for good and closes.
        dialogFragment.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                displayRateDialog();
            }
        });
        dialogFragment.setOnNegativeButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String recipient = Settings.getGbsettingsRatingpopupEmail();
                if (recipient != null && recipient.length() > 0) {
                    IntentUtils.sendMail(AdInterstitialActivity.this, "App Feedback", "", recipient);
                }
                stopShowingPopup();
                AdInterstitialActivity.super.finish();
            }
        });

        // State-loss commit, because finish can be triggered by the timer after the activity state
        // may already be saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, "");
        ft.commitAllowingStateLoss();
    }

    /**
     * Writes the flag read by showPopupOrFinish. apply saves it asynchronously, so the caller
     * closes without waiting.
     */
    private void stopShowingPopup() {

        SharedPreferences gbsp = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, 0);
        SharedPreferences.Editor gbspEdit = gbsp.edit();
        gbspEdit.putBoolean("GB_DISABLE_POPUP", true);
        gbspEdit.apply();
    }

    private void displayRateDialog() {

        String title = Settings.getGbsettingsRatingpopupPopupratetitle();
        String message = Languages.getPopupRateText();
        String positiveButton = Languages.getYes();
        String negativeButton = Languages.getNo();
        String neutralButton = Languages.getPopupAskLaterText();

        // Yes opens the store page and No declines; both stop the prompt. Ask-later closes without
        // setting the flag, so the prompt returns on a later close while the start count still
        // qualifies.
        final DefaultDialogFragment dialogFragment = DefaultDialogFragment.newInstance(title, message, positiveButton, negativeButton, neutralButton);
        dialogFragment.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String storeLink = Utils.getAppUrlInStore();
                IntentUtils.doActionView(AdInterstitialActivity.this, storeLink);

                stopShowingPopup();
                AdInterstitialActivity.super.finish();
            }
        });
        dialogFragment.setOnNegativeButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                stopShowingPopup();
                AdInterstitialActivity.super.finish();
            }
        });
        dialogFragment.setOnNeutralButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdInterstitialActivity.super.finish();
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, "");
        ft.commitAllowingStateLoss();
    }

    /**
     * Uses the application context rather than an activity, which is why FLAG_ACTIVITY_NEW_TASK is
     * required. item must be non-null. onCreate resolves only its identifier back through
     * AdsStrategy.
     */
    public static void showAdInterstitialActivity(AdItem item){

        Intent intent = new Intent(GBApplication.getAppContext(), AdInterstitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_ADITEM_IDENTIFIER", item.getIdentifier());
        GBApplication.getAppContext().startActivity(intent);
    }
}
