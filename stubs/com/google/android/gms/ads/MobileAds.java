// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not to be had here.
// It serves no ad and uses no network; see README.md.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;
    private static Context owner;

    public static void initialize(Context context, String appId) {
    }

    /** One instance per process, that is per application context. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context app = context.getApplicationContext();
        if (rewardedVideoAd == null || owner != app) {
            rewardedVideoAd = new RewardedVideoAd();
            owner = app;
        }
        return rewardedVideoAd;
    }
}
