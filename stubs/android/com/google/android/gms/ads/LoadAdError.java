package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: why an ad did not load.
 */
public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
