package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by a registry): an ad request, which carries
 * nothing here.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
