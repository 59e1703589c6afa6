/*
 * Routes ad requests from the script side to per-platform controllers, using integer platform and
 * type codes, and sends ad events back to the script runtime as JavaScript strings. init must run
 * before any method that uses m_activity. Load, show, close, init and destroy requests are posted
 * to the UI thread, while the ready, load-error and closed callbacks are posted to the GL thread.
 * A volatile flag is set when a page or video ad shows and cleared 100 ms after one closes, and
 * isCancelPlatformCallNativeAds exposes it to callers. Unknown platform codes fall back to
 * Facebook, and unknown type codes fall back to Other.
 */
package org.cocos2dx;

import android.util.Log;

import org.cocos2dx.admob.AdsAdmobController;
import org.cocos2dx.applovin.AdsApplovinController;
import org.cocos2dx.facebook.AdsFacebookController;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.statistics.Um_Fb_SDKManger;
import org.cocos2dx.unity.AdsUnityController;

/*
 * 控制器
 * Routes ad requests to the platform controllers
 * m_activity: The activity object<br>
 * AdsAdmobController: Admob Ads<br>
 * AdsFacebookController: Facebook Ads<br>
 * AdsApplovinController: Applovin Ads<br>
 * AdsUnityController: Unity Ads
 */
public class AdsGroupController {
    /**
     * 广告类型
     * Video type
     * <p>
     * Page AD type
     * <p>
     * Native ads
     */
    public enum AdsType {
        /**
         * _convertToAdsType maps codes 1 to 3 to these constants in order, and any other code
         * becomes Other.
         */
        Video,
        Page,
        Native,
        Other,
    }

    /**
     * 广告平台
     * The Facebook advertising platform
     * <p>
     * Google ads platform
     * <p>
     * Applovin
     */
    public enum AdsPlatform {
        /**
         * _convertToAdsPlatform maps codes 1 to 7 to these constants in declaration order.
         */
        Facebook,
        Admob,
        Vungle,
        Unity,
        Mobvista,
        IronSource,
        Applovin
    }

    /**
     * Stays null until init is called, so any request or callback that posts through it throws a
     * NullPointerException before then.
     */
    private static AppActivity m_activity = null;
    /**
     * Marked volatile because the delayed sleeper thread writes it and
     * isCancelPlatformCallNativeAds reads it without taking the class lock.
     */
    private static volatile boolean m_isCancelPlatformCallNativeAds  = false;
    /** Counts setCancelPlatformCallNativeAds calls, so a delayed value gives way to a later call. */
    private static int m_cancelPlatformCallNativeAdsCalls = 0;
    /**
     * 初始化广告组件
     * <p>
     * Initializes the advertising component
     */
    public static void init(AppActivity activity) {
        m_activity = activity;
    }

    /**
     * 判断广告是否准备就绪
     * <p>
     * whether the ad is ready
     * <p>
     *
     * @param _platform     广告平台<p>
     *                      Advertising platform
     * @param _adsType      广告种类<p>
     *                      Type of advertisement
     * @param placementID   广告位ID<p>
     *                      Advertising space in ads
     */
    public static boolean isAdsReady(int _platform, int _adsType, String placementID) {
        // An unknown platform code such as 0 becomes Facebook, so the Facebook controller is the
        // one asked.
        AdsPlatform platform  = _convertToAdsPlatform(_platform);
        AdsType     adsType   = _convertToAdsType(_adsType);

        switch (platform) {
            case Facebook:
                return AdsFacebookController.isAdsReady(adsType,placementID);
            case Admob:
                return AdsAdmobController.isAdsReady(adsType, placementID);
            case Applovin:
                return AdsApplovinController.isAdsReady(adsType, placementID);
            case Unity:
                // Unity is asked by placement alone, and the ad type is ignored.
                return AdsUnityController.isAdsReady(placementID);
            // Vungle, Mobvista and IronSource have no controller here, so they always report not
            // ready.
            default:
                return false;
        }
    }

    /**
     * 加载广告<p>
     * Loading ads
     *
     * @param _platform      广告平台<p>
     *                       Advertising platform
     * @param _adsType       广告种类<p>
     *                       Type of advertisement
     * @param placementID    广告位ID<p>
     *                       Advertising space in ads
     * @param unitID         广告位编号ID<p>
     *                       Ad space number ID
     */
    public static void loadAds(int _platform, int _adsType,String placementID, String unitID) {
        _loadAds(_platform,_adsType,placementID,unitID);
    }

    /**
     * 显示广告<p>
     * Display ads
     *
     * @param _platform     广告平台<p>
     *                      Advertising platform
     * @param _adsType      广告种类<p>
                            Type of advertisement
     * @param unitID        广告位编号ID<p>
     *                      Ad space number ID
     * @param placementID   广告位<p>
                            Advertising space in ads
     */
    public static void showAds(int _platform, int _adsType,int unitID, String placementID) {
        _showAds(_platform,_adsType, unitID, placementID);
    }

    /**
     * Runs on the UI thread. The request statistic is recorded with unitID before dispatch, even
     * for platforms that then do nothing.
     */
    public static void _loadAds(final int _platform, final int _adsType,final String placementID, final String unitID) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = _convertToAdsPlatform(_platform);
                AdsType adsType = _convertToAdsType(_adsType);
                Um_Fb_SDKManger.adsRequireStatistical(adsType,unitID);
                switch (platform) {
                    case Facebook:
                        AdsFacebookController.loadAds(adsType, placementID);
                        break;
                    case Admob:
                        AdsAdmobController.loadAds(adsType, placementID);
                        break;
                    case Applovin:
                        AdsApplovinController.loadAds(adsType, placementID);
                        break;
                    case Unity:
                        AdsUnityController.loadAds(adsType, placementID);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only Facebook ads are destroyed here, and requests for every other platform are dropped.
     */
    public static void destroyAds(final int _platform, final int _adsType, final String placementID) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = _convertToAdsPlatform(_platform);
                AdsType adsType = _convertToAdsType(_adsType);
                switch (platform) {
                    case Facebook:
                        AdsFacebookController.destroyAds(adsType, placementID);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    public static void _showAds(final int _platform, final int _adsType,final int unitID, final String placementID) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = _convertToAdsPlatform(_platform);
                AdsType     adsType  = _convertToAdsType(_adsType);
                // The numeric unit ID is recorded as a string for the show statistic.
                Um_Fb_SDKManger.adsShowStatistical(adsType,String.valueOf(unitID));
                // Block platform-triggered native ads while a full-screen ad is showing
                if(adsType == AdsType.Page || adsType == AdsType.Video){
                    // A zero delay also bumps the call counter, which voids any delayed clear
                    // still pending. For example, a close at 0 ms schedules false for 100 ms, a
                    // show at 50 ms sets true, and at 100 ms the sleeper sees a newer call and
                    // leaves the flag true.
                    AdsGroupController.setCancelPlatformCallNativeAds(true,0);
                }

                switch (platform) {
                    case Facebook:
                        AdsFacebookController.showAds(adsType, unitID, placementID);
                        break;
                    case Admob:
                        AdsAdmobController.showAds(adsType, unitID, placementID);
                        break;
                    case Applovin:
                        AdsApplovinController.showAds(adsType, unitID, placementID);
                        break;
                    case Unity:
                        AdsUnityController.showAds(adsType, unitID, placementID);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    public static void showAdsScene(String scene) {
        // The payload has the form "0:scene". Unlike the other callbacks, this one is evaluated on
        // the calling thread, not posted to the GL thread.
        final String sceneInfo = "0:" + scene;
        Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.showAdsScene(\""+sceneInfo+"\")");
    }

    /**
     * Only Facebook and Admob handle a close request, and the other platforms ignore it.
     */
    public static void doAdsClose(final int _platform, final int _adsType,final String placementID) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = _convertToAdsPlatform(_platform);
                AdsType     adsType  = _convertToAdsType(_adsType);

                switch (platform) {
                    case Facebook:
                        AdsFacebookController.doAdsClose(adsType, placementID);
                        break;
                    case Admob:
                        AdsAdmobController.doAdsClose(adsType, placementID);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * @param placementID 已准备好的广告位ID
     */

    public static void onAdsReady(final String placementID) {
        // The payload is "placementID:0". The script side splits it on the colon.
        final String adsInfo = placementID + ":" + "0";

        m_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.onAdsReady(\"" + adsInfo + "\")");
            }
        });
    }

    public static void onAdsLoadError(final String placementID, boolean noFill) {
        // The second field is 1 only for no fill. For example, placement "abc" with no fill sends
        // "abc:1".
        final String info = placementID + ":" + (noFill?"1":"0");

        m_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.onAdsLoadError(\"" + info + "\")");
            }
        });
    }

    /**
     * The native-ad flag is cleared after 100 ms only for page and video ads. Other types leave it
     * unchanged.
     */
    public static void onAdsClosed(final int unitID, boolean isCompleted, AdsType type) {
        // Re-allow platform-triggered native ads shortly after a full-screen ad closes
        if(type == AdsType.Page || type == AdsType.Video){
            AdsGroupController.setCancelPlatformCallNativeAds(false,100);
        }

        // For example, unit 5 that played to completion sends "5:1", and an incomplete view sends
        // "5:0".
        final String suc = unitID + ":" + (isCompleted?"1":"0");
        m_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.onAdsClosed(\"" + suc + "\")");
            }
        });
    }

    /**
     * Only Admob uses _appID. The ad type is converted but not used by any branch.
     */
    public static void doAdsInit(final int _platform, final int _adsType,final String _appID) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform    = _convertToAdsPlatform(_platform);
                AdsType     adsType     = _convertToAdsType(_adsType);

                switch (platform) {
                    case Facebook:
                        AdsFacebookController.init(m_activity);
                        break;
                    case Admob:
                        AdsAdmobController.init(m_activity,_appID);
                        break;
                    case Applovin:
                        AdsApplovinController.init(m_activity);
                        break;
                    case Unity:
                        AdsUnityController.init(m_activity);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A delay of zero applies the value at once. Any other delay sleeps on a new thread, and an
     * interrupt or any call made meanwhile leaves the flag unchanged.
     */
    public static synchronized void setCancelPlatformCallNativeAds(final boolean value, final int delayMilliseconds) {
        // Each call gets a unique number under the class lock. A delayed update applies only if no
        // later call has taken a number by the time it wakes.
        final int call = ++m_cancelPlatformCallNativeAdsCalls;
        // Set immediately, or after the given delay on a background thread
        if(delayMilliseconds == 0){
            m_isCancelPlatformCallNativeAds = value;
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delayMilliseconds);
                        // The comparison runs under the same lock as the increment, so a new call
                        // either runs before this check and voids it, or runs after it and
                        // overwrites the value.
                        synchronized (AdsGroupController.class) {
                            if(call == m_cancelPlatformCallNativeAdsCalls) m_isCancelPlatformCallNativeAds = value;
                        }
                    } catch (InterruptedException e) {
                        // On interrupt, the value is never written.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public static void vedioClick() {
        Um_Fb_SDKManger.vedioClick();
    }
    /**
     * Initializes Admob directly on the calling thread, not through the UI thread as doAdsInit
     * does.
     */
    public static void sendAdmobString(String _appID) {
        AdsAdmobController.init(m_activity,_appID);
    }
    /**
     * Logs str, but always sends the fixed text "javaSend1" back to the script side, whatever was
     * passed in.
     */
    public static void jsSend(String str) {
        Log.i("test", str);
        String _str ="javaSend1";
        Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.jsLog(\"" + _str + "\")");
    }
    public static boolean isCancelPlatformCallNativeAds() {
        return m_isCancelPlatformCallNativeAds;
    }

    /**
     * Codes outside 1 to 7 fall back to Facebook, so they never reach the default branches of the
     * dispatch switches as an unknown platform.
     */
    private static AdsPlatform _convertToAdsPlatform(int id) {
        switch(id) {
            case 1: return AdsPlatform.Facebook;
            case 2: return AdsPlatform.Admob;
            case 3: return AdsPlatform.Vungle;
            case 4: return AdsPlatform.Unity;
            case 5: return AdsPlatform.Mobvista;
            case 6: return AdsPlatform.IronSource;
            case 7: return AdsPlatform.Applovin;
            default:return AdsPlatform.Facebook;
        }
    }
    private static AdsType _convertToAdsType(int id) {
        switch(id) {
            case 1  :return AdsType.Video;
            case 2  :return AdsType.Page;
            case 3  :return AdsType.Native;
            default : return AdsType.Other;
        }
    }
    /**
     * Requests a Facebook (code 1) Page (code 2) ad with statistic ID "2101", going through the
     * UI-thread load path.
     */
    private static void loadOpenAds(){
        loadAds(1,2,"YOUR_FACEBOOK_PLACEMENT_ID","2101");
    }
}
