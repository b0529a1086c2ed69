package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the Mobile Ads interstitial: no ad ever loads, so a load makes the listener hear a
 * failed load, and show() makes it hear the ad close, both on the main looper. No network.
 */
public class InterstitialAd {

    /** The error code of a load that found no ad (no fill). */
    private static final int NO_FILL = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdListener heard = listener;
        if (heard != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    heard.onAdFailedToLoad(NO_FILL);
                }
            });
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Unlike the library, which shows nothing when no ad is loaded, this still delivers
     * onAdClosed.
     */
    public void show() {
        final AdListener heard = listener;
        if (heard != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    heard.onAdClosed();
                }
            });
        }
    }
}
