/*
 * Hosts a banner ad built by the ads module's banner manager and keeps it in step with the host
 * activity's lifecycle. Attaching registers this view as a lifecycle observer and subscribes to
 * the application's foreground signal, and detaching undoes both. On each resume the view either
 * builds a new banner manager or refreshes the current one. The manager reports back through the
 * AdsManagerListener callbacks, which place the banner as the only child or hide the container.
 * The shouldLoadAd flag is shared by the foreground observer, the resume handler and the public
 * refresh methods, and decides whether a banner may be loaded or shown.
 */
package com.obvizo.v2.core.common.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

public class GBAdBannerContainerView extends RelativeLayout implements
        AdsManagerListener, LifecycleObserver {

    private static final String TAG = GBAdBannerContainerView.class.getSimpleName();

    /**
     * Set once a banner is requested and kept after onCloseAd, so shouldInitializeAd also checks
     * the child count.
     */
    private IAdsBannerManager bannerManager;

    private String mSectiondId;

    /**
     * Load gate, checked before any load and again when a banner arrives. It is cleared while an
     * app-open ad is available after returning to the foreground, or by refreshAdBanner(sectionId,
     * false).
     */
    private boolean shouldLoadAd = true;

    public GBAdBannerContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GBAdBannerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBAdBannerContainerView(Context context) {
        super(context);
    }

    private AdsManagerListener mListener;
    /**
     * Marks the first resume after the foreground observer closed the banner, so that this resume
     * does not reopen the load gate.
     */
    private boolean wasInBackground = false;

    private Observer<Boolean> foregroundObserver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((LifecycleOwner) Utils.getActivityFromContext(getContext())).getLifecycle().addObserver(this);

        if (getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Forcing WRAP_CONTENT lets the container take the height of whatever banner is added
            // to it.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }

        // This observer is bound to the activity's lifecycle and removed when this view detaches.
        GBApplication.getDidAppEnterForeground()
                .observe((LifecycleOwner) Utils.getActivityFromContext(getContext()), foregroundObserver = new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean inForeground) {
                        // Acts only when an app-open ad can be shown: the banner is stopped and
                        // removed, loading is blocked and the next resume is flagged.
                        if (inForeground && AdsModuleManager.getInstance().isModuleActivated() &&
                            AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().checkOpenAdAvailability()) {
                            onCloseAd();
                            shouldLoadAd = false;
                            wasInBackground = true;
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((LifecycleOwner) Utils.getActivityFromContext(getContext())).getLifecycle().removeObserver(this);
        if (foregroundObserver != null) {
            GBApplication.getDidAppEnterForeground().removeObserver(foregroundObserver);
            foregroundObserver = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Needs an activated module, a section id and an open load gate; users with ads disabled
        // get neither a new banner nor a refresh.
        if (AdsModuleManager.getInstance().isModuleActivated()
                && Utils.isStringValid(mSectiondId) && shouldLoadAd) {
            if(!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
                // A new manager is built when none exists or the container holds no banner view,
                // and the old manager is stopped first so two never run for this view; otherwise
                // the shown banner is refreshed in place.
                if (shouldInitializeAd()) {
                    if (bannerManager != null) {
                        bannerManager.stopBanner();
                    }
                    bannerManager = AdsModuleManager.getInstance()
                            .getBridgeImplementation()
                            .buildAdsBannerManager(Utils.getActivityFromContext(getContext()),
                                    GBAdBannerContainerView.this, mSectiondId);
                } else
                    refreshAdBanner();
            }
        }
        // While wasInBackground is set, this resume only clears the mark. A later resume, with an
        // app-open ad still available, reopens the gate. Because this block runs after the load
        // above, the banner is built on the resume after that.
        if (AdsModuleManager.getInstance().isModuleActivated() &&
                AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().checkOpenAdAvailability()) {
            if( !wasInBackground ) {
                if (!shouldLoadAd && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
                    shouldLoadAd = true;
                }
            } else {
                wasInBackground = false;
            }
        }
    }

    public void initializeAdBanner(String secitonId) {
        initializeAdBanner(secitonId, null);
    }

    /**
     * The section and listener are stored even when no banner is built, so a later resume can
     * build it. A manager is only created if none exists or no banner is shown.
     */
    public void initializeAdBanner(String sectionId, AdsManagerListener listener) {
        mSectiondId = sectionId;
        mListener = listener;
        if (AdsModuleManager.getInstance().isModuleActivated()
                && Utils.isStringValid(mSectiondId) && shouldLoadAd) {
            if (shouldInitializeAd()) {
                bannerManager = AdsModuleManager.getInstance()
                        .getBridgeImplementation()
                        .buildAdsBannerManager((Activity) getContext(),
                                GBAdBannerContainerView.this, mSectiondId);
            }
        }
    }

    /**
     * True with no manager, or with no banner view attached, for example after onCloseAd removed
     * the banner while the manager remains.
     */
    public boolean shouldInitializeAd() {
        return bannerManager == null || getChildCount() == 0;
    }

    public boolean isAdInitialized() {
        return getChildCount() > 0;
    }

    /**
     * Refresh the current ad
     */
    public void refreshAdBanner() {
        if( bannerManager != null ) {
            bannerManager.refreshBanner((Activity) getContext());
        }
    }

    /**
     * Will initialize and display the ad banner, or close it if it should not be displayed
     *
     * @param sectionId
     * @param shouldDisplay
     */
    public void refreshAdBanner(String sectionId, Boolean shouldDisplay) {
        // The flag is stored before branching, so false also blocks later resumes and any banner
        // that arrives late. True builds a banner only if none is shown, and otherwise refreshes
        // it.
        shouldLoadAd = shouldDisplay;
        mSectiondId = sectionId;
        if (shouldDisplay) {
            // call initialize only if banner already not present.
            if (isAdInitialized()) {
                refreshAdBanner();
            } else {
                initializeAdBanner(mSectiondId);
            }
        }
        else {
            onCloseAd();
        }
    }

    @Override
    public void onAdExists(View banner) {
        // A banner can arrive after loading was turned off; it is then discarded and the container
        // is closed.
        if (!shouldLoadAd) {
            onCloseAd();
        } else {
            // Replaces any earlier banner so the container holds one child, which isAdInitialized
            // and shouldInitializeAd rely on.
            removeAllViews();
            addView(banner);
            setVisibility(View.VISIBLE);
            GBLog.w(TAG, "ad height = " + String.valueOf(getHeight()));
            if ( mListener != null ) {
                mListener.onAdExists(banner);
            }
        }
    }

    /**
     * Native ads are not shown in this container, so this callback does nothing.
     */
    @Override
    public void onAdExists(GBNativeAd ad) {

    }

    @Override
    public void onAdFailed() {
        // Hides the container and passes the failure on to the caller's listener when one was
        // given.
        setVisibility(GONE);
        if ( mListener != null ) {
            mListener.onAdFailed();
        }
    }

    /**
     * Leaves bannerManager set, but with no children left shouldInitializeAd turns true, so the
     * next load builds a fresh manager.
     */
    public void onCloseAd() {
        if( bannerManager != null ) {
            bannerManager.stopBanner();
        }
        removeAllViews();
        setVisibility(View.GONE);
    }
}
