package com.obvizo.v2.modules.classicV3.interfaces;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;

/**
 * The V3 user's subscriptions.
 */
public interface IClassicV3SubscriptionsManager {

    boolean isUserSubscribed();

    /**
     * @return the ids of the user's subscriptions
     */
    ArrayList<String> getUserSubscriptions();

    /**
     * @return the ids of the user's subscriptions, updated when they change
     */
    LiveData<ArrayList<String>> getUserSubscriptionsLiveData();
}
