package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform (UMP, not served by a registry): the parameters of
 * a consent request.
 */
public class ConsentRequestParameters {

    private String mAdMobAppId;

    public String getAdMobAppId() {
        return mAdMobAppId;
    }

    public static class Builder {
        private final ConsentRequestParameters mParameters = new ConsentRequestParameters();

        public Builder setAdMobAppId(String appId) {
            mParameters.mAdMobAppId = appId;
            return this;
        }

        public ConsentRequestParameters build() {
            return mParameters;
        }
    }
}
