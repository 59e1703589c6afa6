// Stand-in for Facebook's Audience Network rewarded video (an ad service, not rebuilt here). A load
// of a non-empty placement fills, an empty one fails with no fill (1001); a show plays the ad to
// its end: impression, completion, close. Callbacks arrive later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final String m_placementId;
    private RewardedVideoAdListener m_listener;
    private boolean m_isLoaded = false;

    public RewardedVideoAd(Context context, String placementId) {
        m_placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        m_listener = listener;
    }

    @Override
    public String getPlacementId() {
        return m_placementId;
    }

    public void loadAd() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener == null) {
                    return;
                }
                if (m_placementId.isEmpty()) {
                    m_listener.onError(RewardedVideoAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                } else {
                    m_isLoaded = true;
                    m_listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return m_isLoaded;
    }

    public boolean show() {
        if (!m_isLoaded) {
            return false;
        }
        m_isLoaded = false;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener == null) {
                    return;
                }
                m_listener.onLoggingImpression(RewardedVideoAd.this);
                m_listener.onRewardedVideoCompleted();
                m_listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        m_listener = null;
        m_isLoaded = false;
    }
}
