/*
 * Tracks app and screen lifecycle in one object: it receives activity callbacks, fragment
 * callbacks and app-level ON_START/ON_PAUSE events. On foreground entry it refreshes user data and
 * may show an app-open ad, and it sets a foreground flag. The next activity resume reads that flag
 * to decide on the bag reminder and then clears it. Fragment callbacks are registered on each
 * activity resume and removed on pause, so fragment events arrive only while an activity is
 * resumed. It also keeps a weak reference to the latest started or resumed activity.
 */
package com.obvizo.v2.core.common.observables;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.obvizo.v2.core.common.accessibility.IAccessibilityInterface;
import com.obvizo.v2.core.common.music.GBTransversalPlayerManager;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.SentryUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.lang.ref.WeakReference;

public class GBApplicationLifecycleHandler
        extends FragmentManager.FragmentLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Weak so a stopped or destroyed activity can still be garbage-collected;
     * getForegroundActivity filters out cleared or finishing ones.
     */
    private WeakReference<Activity> mForegroundActivityRef;
    /**
     * Set to false in the constructor, so getValue() in onActivityResumed never unboxes null. It
     * is true only from onEnterForeground until the next onActivityResumed.
     */
    private MutableLiveData<Boolean> mDidAppEnterForeground = new MutableLiveData<>();

    public GBApplicationLifecycleHandler() {
        mDidAppEnterForeground.setValue(false);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Tags error reports with the short component name of the activity being created.
        SentryUtils.Companion.setTag("activity", activity.getComponentName().flattenToShortString());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        mForegroundActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The bag reminder runs only on the first resume after the app entered the foreground,
        // because the flag is reset a few steps below.
        if (GBCommerceModuleManager.getInstance().isModuleActivated() &&
           mDidAppEnterForeground.getValue()) {
            GBCommerceModuleManager.getInstance().getBridgeImplementation().initBagReminder(activity);
        }

        // Non-recursive registration, so only fragments directly held by this activity's support
        // FragmentManager report to onFragment* callbacks; onActivityPaused removes it again.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, false);
        }

        GBTransversalPlayerManager.INSTANCE.onLifeCycleResume(activity);

        mDidAppEnterForeground.setValue(false);
        mForegroundActivityRef = new WeakReference<>(activity);

        if (activity instanceof IAccessibilityInterface) {
            AccessibilityUtils.Companion.announceAccessibilityEvent(
                activity,
                    ((IAccessibilityInterface) activity).getScreenTitleForAccessibility()
            );
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @Nullable Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        GBTransversalPlayerManager.INSTANCE.onActivityLifeCycleDestroyed(activity);
    }

    /**
     * On each foreground entry, classic-V3 setups re-query purchases and, for a valid classic
     * user, reload their details; other setups fetch the user asynchronously.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        mDidAppEnterForeground.setValue(true);

        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            ((IClassicV3ModuleInterface) GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation()).getSubscriptionsManager().queryPurchases();
            if (GBAppUser.instance().isValidClassicUserV3()) {
                ((IClassicV3ModuleInterface) GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation()).getClassicV3UserManager().getClassicUserV3Details();
            }
        } else {
            GBApiUserManager.instance().doGetuserAsynchronously();
        }

        // The app-open ad shows only when the ads module is active, an ad is available and ads are
        // not disabled for this user.
        if (AdsModuleManager.getInstance().isModuleActivated() &&
                AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().checkOpenAdAvailability() &&
                    !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().showAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onEnterBackground() {
        GBApiUserManager.instance().manageShouldLogout();
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        // Each fragment resume hides the keyboard and notifies the player manager; accessible
        // fragments then announce their screen title.
        UiUtils.hideSoftKeyboard(fragment.getActivity());
        GBTransversalPlayerManager.INSTANCE.onLifeCycleResume(fragment.getActivity());

        if (fragment instanceof IAccessibilityInterface) {
            AccessibilityUtils.Companion.announceAccessibilityEvent(
                fragment.getActivity(),
                    ((IAccessibilityInterface) fragment).getScreenTitleForAccessibility()
            );
        }
    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        UiUtils.hideSoftKeyboard(fragment.getActivity());
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        GBTransversalPlayerManager.INSTANCE.onFragmentLifeCycleDestroyed(fragment);
    }

    /**
     * Returns null when no activity was recorded, the reference was cleared or the activity is
     * finishing.
     */
    public Activity getForegroundActivity() {
        if (mForegroundActivityRef != null) {
            Activity activity = mForegroundActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public LiveData<Boolean> getDidAppEnterForeground() {
        return mDidAppEnterForeground;
    }
}
