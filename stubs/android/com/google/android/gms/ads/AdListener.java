package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads AdListener: callers override what they want to hear.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
