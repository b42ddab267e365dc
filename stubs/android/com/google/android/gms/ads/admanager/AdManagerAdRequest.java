package com.google.android.gms.ads.admanager;

/**
 * Stand-in for the Google Mobile Ads SDK: an Ad Manager request, which carries nothing here.
 */
public class AdManagerAdRequest extends com.google.android.gms.ads.AdRequest {

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
