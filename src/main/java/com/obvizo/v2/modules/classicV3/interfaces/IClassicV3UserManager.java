/*
 * Exposes the V3 session in two forms: immediate checks (logged in, subscribed from cache, token
 * valid, section access, which login view to show) and LiveData for login state, skipped login,
 * user events and avatar. It adds actions to log out, fetch user details and load the cached user.
 */
package com.obvizo.v2.modules.classicV3.interfaces;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.core.data.commerce.models.GBMedia;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3;

/**
 * The V3 user session.
 */
public interface IClassicV3UserManager {

    boolean isUserLoggedIn();

    GBClassicUserV3 getClassicUserV3();

    boolean showLoginViewForSection(String sectionId);

    boolean showRootLoginView();

    boolean showUnauthorizedScreen(String sectionId);

    LiveData<GBApiUserHelper.UserEventType> getUserEventLiveData();

    boolean isCachedUserSubscribed();

    LiveData<Boolean> getUserLoggedInLiveData();

    void doLogout();

    void getClassicUserV3Details();

    boolean isSectionAccessible(String sectionId);

    boolean isCurrentTokenValid();

    LiveData<Boolean> getUserSkippedLoginLiveData();

    void loadUserFromCache();

    LiveData<GBMedia> getUserAvatarLiveData();
}
