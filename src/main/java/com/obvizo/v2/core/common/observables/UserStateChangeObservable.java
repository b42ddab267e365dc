package com.obvizo.v2.core.common.observables;

import androidx.lifecycle.Observer;

import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

/**
 * Follows the logins and logouts of the user: the device's push token is then tied to the new
 * user (or to none). The first value, the state restored at start, changes nothing.
 */
public class UserStateChangeObservable implements Observer<GBApiUserHelper.UserEventType> {

    private GBApiUserHelper.UserEventType mLastEvent;

    @Override
    public void onChanged(GBApiUserHelper.UserEventType userEventType) {
        if (mLastEvent != null && userEventType != mLastEvent && userEventType != GBApiUserHelper.UserEventType.UNKNOWN) {
            StatsManager.updateUserV1PushToken();
        }
        mLastEvent = userEventType;
    }
}
