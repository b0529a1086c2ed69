package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stands in for Mobile Ads' entry point: only the rewarded video instance the news screen asks for.
 */
public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new instance on each call, unlike the library, which hands out a singleton.
        return new RewardedVideoAd();
    }
}
