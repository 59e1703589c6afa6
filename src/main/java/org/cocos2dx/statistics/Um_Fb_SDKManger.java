/*
 * Sends game analytics to Umeng, AppsFlyer and Facebook App Events. init stores the context,
 * configures Umeng in game mode, builds a device id, creates the Facebook logger and logs a login
 * event. The other methods rely on m_context and fbEventLogger, so init must run first.
 * adsAskStatistical routes by a type string, while the ad request and show methods route by
 * AdsGroupController.AdsType. The device id comes from the phone id, a MAC address or ANDROID_ID,
 * and on API 23 and up permissions are checked through reflection.
 */
package org.cocos2dx.statistics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.AdsGroupController;

public class Um_Fb_SDKManger {

    // Umeng
    static Context m_context;
    /**
     * App key passed to UMConfigure.init.
     */
    private final static String UMID = "YOUR_UMENG_APPKEY";

    // Facebook
    private static AppEventsLogger fbEventLogger;    //Facebook统计
    /**
     * Set by init to getDeviceInfo's result with every ':' removed, so "aa:bb" becomes "aabb".
     */
    public static String deviceId;

    /**
     * loginDayCount must come last because it logs through fbEventLogger, which is created just
     * before it.
     */
    public static void init(Context context) {
        m_context = context;
        // Umeng
        String newChannel = "Umeng" + "1.0.2";
        // The channel sent to Umeng is "Umeng1.0.2".
        UMConfigure.init(m_context, UMID, newChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(m_context, MobclickAgent.EScenarioType.E_UM_GAME);
        UMGameAgent.init(m_context);
        UMConfigure.setLogEnabled(true);   //开启调试

        // Facebook
        deviceId = getDeviceInfo(m_context).replace(":", "");
        fbEventLogger = AppEventsLogger.newLogger(m_context);
        loginDayCount();
    }

    /**
     * 广告统计
     *
     * @param typeName 统计的类型
     * @param name     统计事件的关键字
     */
    public static void adsAskStatistical(String typeName, String name) {
        // An unknown typeName logs nothing. For the ask and show types, the event id is name with
        // spaces removed, so "Main Scene" becomes "MainScene".
        Map<String, String> params = new HashMap<>();

        if (typeName.equals("adsScenceAskCount")) {
            params.put("type", "ask");
            name = name.replace(" ", "");
            MobclickAgent.onEventValue(m_context, name, params, 1);
        } else if (typeName.equals("adsScenceShowCount")) {
            params.put("type", "show");
            name = name.replace(" ", "");
            MobclickAgent.onEventValue(m_context, name, params, 1);
        } else if (typeName.equals("startPay")) {
            params.put("type", name);
            MobclickAgent.onEventValue(m_context, "startPay", params, 1);
        } else if (typeName.equals("endPay")) {
            // name must be "type:amount"; for example "gem100:6" logs endPay with type gem100 and
            // then UMGameAgent.pay(6, 0.0, 1). A missing ':' or a non-integer amount throws.
            String[] namelist = name.split(":");
            params.put("type", namelist[0]);
            MobclickAgent.onEventValue(m_context, "endPay", params, 1);
            UMGameAgent.pay(Integer.parseInt(namelist[1]), 0.0,
                    1);
        } else if (typeName.equals("adsShowSuccessCountPlatform")) {
            // Umeng
            params.put("Platform", name);
            MobclickAgent.onEventValue(m_context, "adsShowSuccessCountPlatform", params, 1);

            // AppFlyer
            Map<String, Object> afRecord = new HashMap<>();
            // AppsFlyer receives the platform name as the key with 1 as its value.
            afRecord.put(name, 1);
            AppsFlyerLib.getInstance().trackEvent(m_context, "adsShowSuccessCountPlatform", afRecord);

            // Facebook
            Bundle parameters = new Bundle();
            parameters.putString("Platform", name);
            fbEventLogger.logEvent("adsShowSuccessCountPlatform", 1.0, parameters);
        } else if (typeName.equals("selfEvent")) {
            MobclickAgent.onEvent(m_context, name);
        } else if (typeName.equals("StartGame")) {
            UMGameAgent.startLevel(name);
        } else if (typeName.equals("EndGame")) {
            UMGameAgent.failLevel(name);
        } else if (typeName.equals("CompleteGame")) {
            UMGameAgent.finishLevel(name);
        }
    }

    /**
     * 广告请求的统计
     *
     * @param adtype 广告的类型
     * @param key    统计事件关键字
     */
    public static void adsRequireStatistical(AdsGroupController.AdsType adtype, String key) {
        // The total adsRequire event is always logged; only Page and Video also get a per-type
        // event.
        MobclickAgent.onEvent(m_context, "adsRequire");
        Map<String, String> params = new HashMap<>();
        params.put("type", key);
        if (adtype == AdsGroupController.AdsType.Page) {
            MobclickAgent.onEventValue(m_context, "pageAdsRequire", params, 1);
        } else if (adtype == AdsGroupController.AdsType.Video) {
            MobclickAgent.onEventValue(m_context, "vedioAdsRequire", params, 1);
        }
    }

    /**
     * 广告展示的统计
     *
     * @param adtype 广告类型
     * @param key    统计事件关键字
     */
    public static void adsShowStatistical(AdsGroupController.AdsType adtype, String key) {
        // The total adsShow event is always logged; a Video show also counts toward dailyVideo.
        MobclickAgent.onEvent(m_context, "adsShow");
        Map<String, String> params = new HashMap<>();
        params.put("type", key);
        if (adtype == AdsGroupController.AdsType.Page) {
            MobclickAgent.onEventValue(m_context, "pageAdsShow", params, 1);
        } else if (adtype == AdsGroupController.AdsType.Video) {
            MobclickAgent.onEventValue(m_context, "vedioAdsShow", params, 1);
            dailyVideo();
        }
    }

    /**
     * 视频点击的统计
     */
    public static void vedioClick() {
        // One click is logged to all three services.
        MobclickAgent.onEvent(m_context, "Video_Click");
        Map<String, Object> params = new HashMap<>();
        params.put("Video_Click", 1);
        AppsFlyerLib.getInstance().trackEvent(m_context, "Video_Click", params);

        fbEventLogger.logEvent("Video_Click", 1.0);
    }

    public static void loginDayCount() {    //登录天数统计
        // Fired from init, once per init call.
        MobclickAgent.onEvent(m_context, "Login_Day_Count");

        Map<String, Object> params = new HashMap<>();
        params.put("Login_Day_Count", 1);
        AppsFlyerLib.getInstance().trackEvent(m_context, "Login_Day_Count", params);

        fbEventLogger.logEvent("Login_Day_Count", 1.0);
    }

    public static void dailyVideo() {   //每日观看视频

        MobclickAgent.onEvent(m_context, "Daily_Video");

        Map<String, Object> params = new HashMap<>();
        params.put("Daily_Video", 1);
        AppsFlyerLib.getInstance().trackEvent(m_context, "Daily_Video", params);

        fbEventLogger.logEvent("Daily_Video", 1.0);
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context) {
        // Uses the phone id when READ_PHONE_STATE is granted, otherwise the MAC, otherwise
        // ANDROID_ID, then appends the MAC. When the MAC was chosen it appears twice, for example
        // "aa:bb" + "aa:bb". Any exception gives null.
        try {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                try {
                    device_id = tm.getDeviceId();
                } catch (SecurityException e) {
                    // Android 10 and later refuse it even with the permission; the mac or ANDROID_ID below stands in
                }
            }

            String mac = getMac(context);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            return device_id + mac;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取mac地址
     */
    public static String getMac(Context context) {
        // Below API 23 it asks WifiManager; from API 23 it reads the network interfaces first and
        // falls back to WifiManager if that yields nothing.
        if (context == null) {
            return "";
        }
        String mac = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacBySystemInterface(context);
        } else {
            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacBySystemInterface(context);
            }
        }

        return mac;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getMacByJavaAPI() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface netInterface = interfaces.nextElement();
                // Uses the first interface named wlan0 or eth0; if that one has no hardware
                // address, it returns null without checking the rest.
                if ("wlan0".equals(netInterface.getName()) || "eth0".equals(netInterface.getName())) {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two uppercase hex digits and a colon; the last colon
                        // is trimmed and the text lowercased, so bytes 0x0A and 0xFF give "0a:ff".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString().toLowerCase(Locale.getDefault());
                }

            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Returns "" without ACCESS_WIFI_STATE or on any error, including a null connection info.
     */
    private static String getMacBySystemInterface(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (checkPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            } else {
                return "";
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * On API 23 and up it calls Context.checkSelfPermission by reflection, and any error counts as
     * not granted. Below API 23 it asks PackageManager about the app's own package.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

}
