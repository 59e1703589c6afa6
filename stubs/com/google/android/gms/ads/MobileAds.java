// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here). Its rewarded ad fills any
// non-empty ad unit; see reward/RewardedVideoAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize(" + applicationCode + ")");
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
