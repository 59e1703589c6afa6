// Stand-in for AppLovin's interstitial (an ad service, not rebuilt here). It is ready to display
// while the SDK holds an ad not yet shown; a render displays the ad and hides it at its end, with
// the display listener called later on the main looper.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final AppLovinSdk m_sdk;
    private AppLovinAdDisplayListener m_displayListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        m_sdk = sdk;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        m_displayListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return m_sdk.getAdService().hasHeldAds();
    }

    public void showAndRender(final AppLovinAd ad) {
        if (!m_sdk.getAdService().release(ad)) {
            return;
        }
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_displayListener.adDisplayed(ad);
                m_displayListener.adHidden(ad);
            }
        });
    }
}
