// Stand-in for the AppLovin ad service (an ad service, not rebuilt here). A load of a non-empty zone
// fills, an empty one fails with NO_FILL (204); the listener is called later on the main looper.
// The ads received and not yet shown are held until an interstitial renders them.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AppLovinAdService {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final List<AppLovinAd> m_heldAds = new ArrayList<>();

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (zoneId.isEmpty()) {
                    listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                } else {
                    AppLovinAd ad = new AppLovinAd();
                    m_heldAds.add(ad);
                    listener.adReceived(ad);
                }
            }
        });
    }

    public boolean hasHeldAds() {
        return !m_heldAds.isEmpty();
    }

    public boolean release(AppLovinAd ad) {
        return m_heldAds.remove(ad);
    }
}
