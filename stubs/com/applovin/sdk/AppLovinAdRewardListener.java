// Stand-in for AppLovin's reward listener (an ad service, not rebuilt here): the project passes
// none, so it declares nothing.
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
