/*
 * Checks, under Robolectric, the statistics calls the game makes. Each test drives Um_Fb_SDKManger
 * or AdsGroupController, then compares the lines that the Umeng, AppsFlyer and Facebook stubs
 * write to the log under their own tags. The expected strings therefore follow those stubs' Log.i
 * formats.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.cocos2dx.statistics.Um_Fb_SDKManger;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StatisticsTest extends GameSession {
    @Before
    public void forgetTheStart() {
        // Clears the captured log so the lists below hold only this test's calls. Without it they
        // would also hold anything logged during earlier setup, such as a superclass @Before,
        // which JUnit runs first.
        ShadowLog.clear();
    }

    @Test
    public void adsAskStatisticalCountsEachTypeOfEvent() {
        Um_Fb_SDKManger.adsAskStatistical("adsScenceAskCount", "main menu");
        Um_Fb_SDKManger.adsAskStatistical("adsScenceShowCount", "shop exit");
        Um_Fb_SDKManger.adsAskStatistical("startPay", "gem pack");
        Um_Fb_SDKManger.adsAskStatistical("endPay", "gem pack:6");
        Um_Fb_SDKManger.adsAskStatistical("selfEvent", "tutorial");
        Um_Fb_SDKManger.adsAskStatistical("unknown", "ignored");
        // Ask and show events are logged under their text with the spaces dropped, so "main menu"
        // becomes mainmenu with type=ask. endPay keeps only the text before the colon, selfEvent
        // becomes a plain onEvent, and the unknown kind adds no line.
        assertEquals(Arrays.asList("onEventValue(mainmenu, {type=ask}, 1)", "onEventValue(shopexit, {type=show}, 1)",
                "onEventValue(startPay, {type=gem pack}, 1)", "onEventValue(endPay, {type=gem pack}, 1)",
                "onEvent(tutorial)"), logged("MobclickAgent"));
        // The number after endPay's colon is the amount, so "gem pack:6" gives pay(6.0, 0.0, 1).
        assertEquals(Arrays.asList("pay(6.0, 0.0, 1)"), logged("UMGameAgent"));
    }

    @Test
    public void adsShowSuccessIsCountedOnAllThreeServices() {
        Um_Fb_SDKManger.adsAskStatistical("adsShowSuccessCountPlatform", "admob");
        // One success is counted three ways: Umeng by Platform, AppsFlyer as a map from the
        // platform to 1, and Facebook as 1.0 with the platform in a Bundle.
        assertEquals(Arrays.asList("onEventValue(adsShowSuccessCountPlatform, {Platform=admob}, 1)"), logged("MobclickAgent"));
        assertEquals(Arrays.asList("trackEvent(adsShowSuccessCountPlatform, {admob=1})"), logged("AppsFlyerLib"));
        assertEquals(Arrays.asList("logEvent(adsShowSuccessCountPlatform, 1.0, Bundle[{Platform=admob}])"), logged("AppEventsLogger"));
    }

    @Test
    public void levelsAreCountedAsGameLevels() {
        Um_Fb_SDKManger.adsAskStatistical("StartGame", "level1");
        Um_Fb_SDKManger.adsAskStatistical("EndGame", "level1");
        Um_Fb_SDKManger.adsAskStatistical("CompleteGame", "level2");
        // EndGame is reported as a failed level, not a finished one.
        assertEquals(Arrays.asList("startLevel(level1)", "failLevel(level1)", "finishLevel(level2)"), logged("UMGameAgent"));
    }

    @Test
    public void adRequestsShowsAndClicksAreCountedByType() {
        AdsGroupController.doAdsInit(1, 1, "");
        AdsGroupController.loadAds(1, 2, "page", "2201");
        AdsGroupController.loadAds(1, 3, "native", "2301");
        AdsGroupController.showAds(1, 3, 2301, "native");
        AdsGroupController.vedioClick();
        idle();
        // Ad type 2 adds pageAdsRequire typed by its id, 2201, while type 3 gives only adsRequire.
        // The lists are read after idle(), so calls queued for later are counted.
        assertEquals(Arrays.asList("onEvent(adsRequire)", "onEventValue(pageAdsRequire, {type=2201}, 1)",
                "onEvent(adsRequire)", "onEvent(adsShow)", "onEvent(Video_Click)"), logged("MobclickAgent"));
        assertEquals(Arrays.asList("trackEvent(Video_Click, {Video_Click=1})"), logged("AppsFlyerLib"));
        assertEquals(Arrays.asList("logEvent(Video_Click, 1.0)"), logged("AppEventsLogger"));
    }

    @Test
    public void initFallsBackWhenTheGrantedDeviceIdIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The app holds READ_PHONE_STATE, but the telephony shadow refuses it, so reading the
        // device id throws a SecurityException. init must still set an id other than the text
        // "null" and log the daily login.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Um_Fb_SDKManger.init(activity);
        assertNotEquals("null", Um_Fb_SDKManger.deviceId);
        assertEquals(Arrays.asList("logEvent(Login_Day_Count, 1.0)"), logged("AppEventsLogger"));
    }
}
