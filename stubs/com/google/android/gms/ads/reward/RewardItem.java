// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not to be had here.
package com.google.android.gms.ads.reward;

/** The reward of a rewarded video that was watched to the end. */
public class RewardItem {
    RewardItem() {
    }
}
