package com.obvizo.v2.modules.classicV3.interfaces;

/**
 * The V3 user's subscriptions.
 */
public interface IClassicV3SubscriptionsManager {

    boolean isUserSubscribed();
}
