/*
 * Stand-in for the ad service (com.google.android.gms.ads, v20+ API, not served): no ad is ever
 * loaded, so InterstitialAd.load answers onAdFailedToLoad and the code around it runs.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
