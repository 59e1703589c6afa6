/*
 * Wraps one shared Admob rewarded-video ad. Every field except the placement ID is static, so all
 * instances share one ad object, one listener and one set of flags. The constructor creates the ad
 * and listener only once. startLoad either reports at once or starts a load, and the listener
 * reports the result through AdsAdmobController. startShow plays the ad only when ready, and
 * onRewarded marks completion, which is reported and reset when the ad closes. destroy releases
 * the ad, and a later construction creates it again.
 */
package org.cocos2dx.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.AdsGroupController;

public class AdsAdmobVideoUnit {
    private static Context m_context = null;
    private static AdsGroupController.AdsType m_adsType = AdsGroupController.AdsType.Video;
    private static RewardedVideoAd m_ad = null;
    private static RewardedVideoAdListener m_adListener = null;
    /**
     * Names the placement of the load in flight or last loaded. The shared listener reports under
     * this name because it cannot see the instance.
     */
    private static String m_lastPlacementID = "";
    private static String m_logTag = "AdsAdmobVideoUnit";
    /**
     * Together, m_isInLoad, m_isReady and m_isInShown mark the shared ad as loading, loaded, or
     * showing.
     */
    private static boolean m_isInLoad = false;
    private static boolean m_isReady = false;
    private static boolean m_isInShown = false;
    private static boolean m_isCompleted = false; // 是否完整播放
    /**
     * The unit ID from the latest startShow, echoed back in onAdsClosed.
     */
    private static int m_unitID = 0;

    private String m_placementID = null;

    AdsAdmobVideoUnit(Context context, String placementID) {

        // Only the first context is kept, and pause, resume and destroy use that one.
        if (m_context == null) {
            m_context = context;
        }

        if (m_ad == null) {
            m_ad = MobileAds.getRewardedVideoAdInstance(context);
        }

        // The listener is installed once and survives until destroy clears it.
        if (null == m_adListener) {
            RewardedVideoAdListener listener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.i(m_logTag, m_lastPlacementID + " Ready");
                    m_isInLoad = false;
                    m_isReady = true;
                    AdsAdmobController.onAdsReady(m_lastPlacementID);
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Log.i(m_logTag, m_lastPlacementID + " Show");
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Log.i(m_logTag, m_lastPlacementID + " Close");

                    // A close that arrives with no show in progress resets completion and returns
                    // without reporting, so the script side gets no second close.
                    if (!m_isInShown) {
                        Log.i(m_logTag, m_lastPlacementID + " Multi close error!!");
                        m_isCompleted = false;
                        return;
                    }

                    m_isReady = false;
                    m_isInLoad = false;
                    m_isInShown = false;
                    // The completion flag is reported before being reset, so a reward earned
                    // during this show counts only once.
                    AdsAdmobController.onAdsClosed(m_unitID, m_isCompleted, m_adsType);
                    m_isCompleted = false;
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Log.i(m_logTag, m_lastPlacementID + " Rewarded");
                    m_isCompleted = true;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Log.i(m_logTag, m_lastPlacementID + " Click");
                    AdsGroupController.vedioClick();
                }

                // errorCode is ERROR_CODE_INTERNAL_ERROR or ERROR_CODE_INVALID_REQUEST or ERROR_CODE_NETWORK_ERROR or ERROR_CODE_NO_FILL.
                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    String reason = "Unknown";
                    boolean noFill = false;

                    // Only no fill sets noFill. Any other code logs "Unknown".
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            reason = "internal error";
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            reason = "invalid request";
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            reason = "network error";
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            reason = "no fill";
                            noFill  = true;
                            break;
                    }

                    Log.i(m_logTag, m_lastPlacementID + " Load Error by " + reason);
                    m_isInLoad = false;
                    m_isReady = false;
                    AdsAdmobController.onAdsLoadError(m_lastPlacementID, noFill);
                }
            };

            m_ad.setRewardedVideoAdListener(listener);
            m_adListener = listener;
        }

        m_placementID = placementID;
    }

    public void startLoad() {
        // If another placement holds the shared ad, the new request fails at once with noFill
        // false. For example, with A loading, startLoad for B sends onAdsLoadError for B and
        // leaves A untouched.
        if ((m_isInLoad || m_isReady || m_isInShown) && !(m_lastPlacementID.equals(m_placementID))) {
            AdsAdmobController.onAdsLoadError(m_placementID, false);
            return;
        }

        // The same placement is already loading, so its listener callback will report the result.
        if (m_isInLoad) {
            return;
        }

        // Refreshed from the SDK, so an ad already loaded is reported ready without a new request.
        m_isReady = m_ad.isLoaded();

        if (m_isReady) {
            AdsAdmobController.onAdsReady(m_placementID);
            return;
        }

        m_isInLoad = true;
        Log.i(m_logTag, m_placementID + " Load");
        // Set before loadAd so that listener callbacks name this placement.
        m_lastPlacementID = m_placementID;
        m_ad.loadAd(m_placementID, AdsAdmobController.makeAdRequest(true));
    }

    public void startShow(int unitID) {
        m_unitID = unitID;

        // Video 已经 Ready 但实际未准备好
        if (m_isReady && !m_ad.isLoaded()) {
            m_isReady = false;
            AdsAdmobController.onAdsClosed(m_unitID, false, m_adsType);
            return;
        }

        // Not ready, so nothing is shown and nothing is reported.
        if (!m_isReady) {
            return;
        }

        // Ready is cleared before showing, so a second startShow does nothing until the next load
        // succeeds.
        m_isReady = false;
        m_isInShown = true;
        m_ad.show();
    }

    public boolean isReady() {
        return m_isReady;
    }

    public int getUnitID() {
        return m_unitID;
    }

    public static void destroy() {
        // Returns early if nothing was created or the ad was already destroyed.
        if (m_context == null) {
            return;
        }

        m_adListener = null;
        m_ad.destroy(m_context);
        m_context = null;
        m_ad = null;
    }

    public static void pause() {
        // Does nothing before the first construction or after destroy.
        if (null == m_ad) {
            return;
        }

        m_ad.pause(m_context);
    }

    public static void resume() {
        if (null == m_ad) {
            return;
        }

        m_ad.resume(m_context);
    }
}
