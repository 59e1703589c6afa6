/*
 * Connects the Unity Ads SDK to AdsGroupController through static methods and shared static state.
 * init must run first: it stores the activity and builds the one listener, and it initializes the
 * SDK only if that has not already happened. loadAds turns a placement's current state into a
 * ready or load-error callback. showAds saves the unit id and ad type so the listener's finish
 * callback can pass them back through onAdsClosed with a reward flag.
 */
package org.cocos2dx.unity;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.AdsGroupController;

public class AdsUnityController {
    private static Boolean isInit = false;
    private static Boolean m_isInShown = false;
    private static Activity m_activity;
    /**
     * Written by showAds and read in onUnityAdsFinish, so a second show before the first finishes
     * overwrites the values that get reported.
     */
    private static int m_unitId;
    private static AdsGroupController.AdsType m_adstype;
    private static IUnityAdsListener m_listener;

    private static String m_logTag = "AdsUnityController";

    public static void init(Activity activity)
    {
        // Later calls are ignored, even with a different activity, because isInit is never reset.
        if(isInit)return;
        m_activity = activity;
        isInit = true;
        m_isInShown = false;
        m_listener=initListener();
        if(!UnityAds.isInitialized())UnityAds.initialize(m_activity,"YOUR_UNITY_GAME_ID", m_listener);
    }
    public static void loadAds(AdsGroupController.AdsType adsType, String key)
    {
        UnityAds.PlacementState state=UnityAds.getPlacementState(key);
        Log.i(m_logTag,"loadads " + state + "  " + key);
        switch (state){
            case READY:
                AdsGroupController.onAdsReady(key);
                break;
            // Nothing is reported here; the listener's onUnityAdsReady signals readiness once the
            // placement loads.
            case WAITING:
                break;
            case NO_FILL:
                // NO_FILL passes true, while any other state that is not ready or waiting passes
                // false.
                AdsGroupController.onAdsLoadError(key,true);
                break;
            default:
                AdsGroupController.onAdsLoadError(key,false);
                break;
        }
    }

    public static void showAds(AdsGroupController.AdsType adsType,int unitId, String key)
    {
        if(UnityAds.isReady(key)){
            Log.i(m_logTag,"showAds success" + key);
            m_unitId=unitId;
            m_adstype=adsType;
            m_isInShown=true;
            UnityAds.show(m_activity, key);
        }
        else {
            Log.i(m_logTag,"showAds failed" + key);
            // A placement that is not ready is reported as closed at once and not rewarded.
            AdsGroupController.onAdsClosed(unitId,false,adsType);
        }
    }

    public static boolean isAdsReady(String key)
    {
        return UnityAds.isReady(key);
    }

    private  static IUnityAdsListener initListener(){
        IUnityAdsListener listener= new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                AdsGroupController.onAdsReady(s);
                Log.i(m_logTag,"ready: "+s);
            }

            @Override
            public void onUnityAdsStart(String s) {
                Log.i(m_logTag,"startShow: "+s);
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                m_isInShown=false;
                Boolean isrewarded=false;
                // Only COMPLETED sets the reward flag; ERROR and SKIPPED keep it false.
                switch (finishState){
                    case ERROR:
                        break;
                    case COMPLETED:
                        isrewarded=true;
                        break;
                     case SKIPPED:
                        break;
                }
                AdsGroupController.onAdsClosed(m_unitId,isrewarded,m_adstype);


            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                // Errors are only logged, and AdsGroupController gets no callback.
                Log.i(m_logTag,"errmsg" + s);
            }
        };
        return listener;
    }
}
