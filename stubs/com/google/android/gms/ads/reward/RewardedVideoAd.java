// Stand-in for Google's mobile ads rewarded video (an ad service, not rebuilt here). A load of a
// non-empty ad unit fills, an empty one fails with no fill (3); a show plays the ad to its end:
// opened, started, rewarded, closed. Callbacks arrive later on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** Set by tests only: the error code the next loads fail with, instead of filling. */
    public static Integer testLoadErrorCode = null;

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener m_listener;
    private boolean m_isLoaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        m_listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener == null) {
                    return;
                }
                if (testLoadErrorCode != null || adUnitId.isEmpty()) {
                    m_listener.onRewardedVideoAdFailedToLoad(testLoadErrorCode != null ? testLoadErrorCode : AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    m_isLoaded = true;
                    m_listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return m_isLoaded;
    }

    public void show() {
        if (!m_isLoaded) {
            return;
        }
        m_isLoaded = false;
        final RewardedVideoAdListener listener = m_listener;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void destroy(Context context) {
        m_listener = null;
        m_isLoaded = false;
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}
