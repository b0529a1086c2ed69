package com.google.android.gms.ads.reward;

/**
 * Stands in for the Mobile Ads rewarded video listener: what the news screen hears.
 */
public interface RewardedVideoAdListener {

    /**
     * This has fewer methods than the library's listener, which also hears the reward and the ad
     * opening.
     */
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
