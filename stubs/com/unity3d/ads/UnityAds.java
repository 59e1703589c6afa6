// Stand-in for Unity Ads (an ad service, not rebuilt here). Before initialize every placement is
// NOT_AVAILABLE. After it, an empty placement is NO_FILL; any other is WAITING the first time it is
// asked about, onUnityAdsReady follows on the main looper, and it is READY from then on. A show of a
// ready placement plays to its end: start, then finish COMPLETED, on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum PlacementState {
        READY,
        NOT_AVAILABLE,
        DISABLED,
        WAITING,
        NO_FILL
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    /** Set by tests only: how the next shows finish, instead of COMPLETED. */
    public static FinishState testFinishState = null;

    private static final Handler s_handler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener s_listener = null;
    private static final Set<String> s_asked = new HashSet<>();
    private static final Set<String> s_ready = new HashSet<>();

    public static boolean isInitialized() {
        return s_listener != null;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        s_listener = listener;
    }

    public static PlacementState getPlacementState(final String placementId) {
        if (s_listener == null) {
            return PlacementState.NOT_AVAILABLE;
        }
        if (placementId.isEmpty()) {
            return PlacementState.NO_FILL;
        }
        if (s_ready.contains(placementId)) {
            return PlacementState.READY;
        }
        if (s_asked.add(placementId)) {
            s_handler.post(new Runnable() {
                @Override
                public void run() {
                    s_ready.add(placementId);
                    s_listener.onUnityAdsReady(placementId);
                }
            });
        }
        return PlacementState.WAITING;
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            s_listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        s_handler.post(new Runnable() {
            @Override
            public void run() {
                s_listener.onUnityAdsStart(placementId);
                s_listener.onUnityAdsFinish(placementId, testFinishState != null ? testFinishState : FinishState.COMPLETED);
            }
        });
    }
}
