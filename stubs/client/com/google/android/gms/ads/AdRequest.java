/*
 * Stand-in for the ad service (com.google.android.gms.ads, v20+ API, not served): no ad is ever
 * loaded, so InterstitialAd.load answers onAdFailedToLoad and the code around it runs.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
