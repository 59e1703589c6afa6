// Stand-in for Google's mobile ads reward (an ad service, not rebuilt here).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
