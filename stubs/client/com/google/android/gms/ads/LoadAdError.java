/*
 * Stand-in for the ad service (com.google.android.gms.ads, v20+ API, not served): no ad is ever
 * loaded, so InterstitialAd.load answers onAdFailedToLoad and the code around it runs.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
