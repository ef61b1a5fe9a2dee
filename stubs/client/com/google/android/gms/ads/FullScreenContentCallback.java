/*
 * Stand-in for the ad service (com.google.android.gms.ads, v20+ API, not served): no ad is ever
 * loaded, so InterstitialAd.load answers onAdFailedToLoad and the code around it runs.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
