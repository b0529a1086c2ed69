package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stands in for the Mobile Ads rewarded video: no ad ever loads, so a load makes the listener hear
 * a failed load, and show() makes it hear the ad close, both on the main looper. No network.
 */
public class RewardedVideoAd {

    /** The error code of a load that found no ad (no fill). */
    private static final int NO_FILL = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The unit id and request are ignored; the library would ask its network for an ad.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        final RewardedVideoAdListener heard = listener;
        if (heard != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    heard.onRewardedVideoAdFailedToLoad(NO_FILL);
                }
            });
        }
    }


    public void show() {
        final RewardedVideoAdListener heard = listener;
        if (heard != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    heard.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
