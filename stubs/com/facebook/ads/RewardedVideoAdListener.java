// Stand-in for Facebook's Audience Network rewarded video listener (an ad service, not rebuilt here).
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
