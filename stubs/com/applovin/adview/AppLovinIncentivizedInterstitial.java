// Stand-in for AppLovin's rewarded interstitial (an ad service, not rebuilt here). It preloads
// through the SDK's ad service for its zone; a show plays the ad to its end, fully watched, with
// the listeners called later on the main looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final String m_zoneId;
    private final AppLovinSdk m_sdk;
    private AppLovinAd m_ad = null;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        m_zoneId = zoneId;
        m_sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        m_sdk.getAdService().loadNextAdForZoneId(m_zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                m_ad = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return m_ad != null;
    }

    /**
     * Every show reports the ad as played to the end, 100 percent and fully watched. It ignores
     * the context, reward listener and click listener, while the real SDK reports how much was
     * actually watched and calls the reward and click listeners.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        if (m_ad == null) {
            return;
        }
        final AppLovinAd ad = m_ad;
        m_ad = null;
        m_sdk.getAdService().release(ad);
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
                playbackListener.videoPlaybackBegan(ad);
                playbackListener.videoPlaybackEnded(ad, 100.0, true);
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
