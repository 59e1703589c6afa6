/*
 * Checks what starting AppActivity and calling AdsGroupController and GoogleSDKManger leave
 * behind, with UnpaidBillingService answering the billing bind. The tests read the logged
 * statistics calls, the scripts the bridge evaluates, and the readiness and native-ad block flags.
 * They cover the startup events, a show before any load on several platforms, the block that is
 * set during a show and lifted after the close, and the fallback for an unknown platform code.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.statistics.GoogleSDKManger;
import org.junit.Test;

public class AppActivityTest extends GameSession {
    @Test
    public void startInitializesTheStatistics() {
        // onCreate must have stored this same activity instance in the static field.
        assertSame(activity, AppActivity.m_activity);
        assertTrue(logged("UMConfigure").contains("init(YOUR_UMENG_APPKEY, Umeng1.0.2, 1, null)"));
        // Startup alone logs one login-day event to each statistics service, with a count of 1.
        assertEquals(Arrays.asList("setScenarioType(E_UM_GAME)", "onEvent(Login_Day_Count)"), logged("MobclickAgent"));
        assertEquals(Arrays.asList("trackEvent(Login_Day_Count, {Login_Day_Count=1})"), logged("AppsFlyerLib"));
        assertEquals(Arrays.asList("logEvent(Login_Day_Count, 1.0)"), logged("AppEventsLogger"));
    }

    @Test
    public void showAdsSceneAndJsSendAnswerTheGame() {
        // showAdsScene answers with 0 and a colon before the scene name. jsSend logs its text
        // under the tag test and answers with a jsLog script.
        AdsGroupController.showAdsScene("menu");
        AdsGroupController.jsSend("hello");
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.showAdsScene(\"0:menu\")",
                "window.AdsGroupPlatformTool.jsLog(\"javaSend1\")"), evaluated());
        assertEquals(Arrays.asList("hello"), logged("test"));
    }

    @Test
    public void purchaseWithTheStandInPlayStoreEndsUnpaid() {
        // UnpaidBillingService gives no buy intent, so no purchase screen starts and no script
        // reaches the game.
        GoogleSDKManger.jsCallStartGooglePay("gem_pack");
        idle();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(Arrays.asList(), evaluated());
        // Nothing is owned, so the check is false and the subscription data is an empty string.
        assertFalse(GoogleSDKManger.jsCallCheckUnConsumedGoods());
        assertEquals("", GoogleSDKManger.jsCallGetSubsGoodsData());
        // the bound stand-in refuses the consume of a purchase it never made
        GoogleSDKManger.jsCallGooglePayPurchaseToken("token;GPA.0");
        idle();
        assertEquals(Arrays.asList("window.SDKManager.failedConsumeGood()"), evaluated());
    }

    @Test
    public void showBeforeAnyLoadIsReportedClosedWithoutCompletion() {
        // Platforms 1, 2 and 7 are initialized. A show of a never-loaded placement on each one,
        // including type 2 on platform 7, is reported closed with 0.
        AdsGroupController.doAdsInit(1, 1, "");
        AdsGroupController.doAdsInit(2, 1, "app");
        AdsGroupController.doAdsInit(7, 1, "");
        AdsGroupController.showAds(1, 1, 11, "never");
        AdsGroupController.showAds(2, 1, 12, "never");
        AdsGroupController.showAds(7, 1, 17, "never");
        AdsGroupController.showAds(7, 2, 27, "never");
        idle();
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsClosed(\"11:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"12:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"17:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"27:0\")"), evaluated());
    }

    @Test
    public void unityLoadBeforeInitIsALoadErrorWithoutNoFill() {
        // Platform 4 is loaded without any doAdsInit call, which gives a load error with 0.
        AdsGroupController.loadAds(4, 1, "unity", "41");
        idle();
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsLoadError(\"unity:0\")"), evaluated());
        // the request is counted before the platform is chosen
        assertTrue(logged("MobclickAgent").contains("onEventValue(vedioAdsRequire, {type=41}, 1)"));
    }

    @Test
    public void nativeAdBlockIsSetWhileAnAdIsShownAndLiftedAfterItCloses() throws InterruptedException {
        AdsGroupController.doAdsInit(7, 1, "");
        AdsGroupController.loadAds(7, 2, "page", "21");
        idle();
        AdsGroupController.showAds(7, 2, 21, "page");
        // The block is already set when showAds returns, before the looper has run the show.
        assertTrue(AdsGroupController.isCancelPlatformCallNativeAds());
        idle();
        assertTrue(evaluated().contains("window.AdsGroupPlatformTool.onAdsClosed(\"21:1\")"));
        // The block is lifted off the main looper some time after the close, so the test sleeps
        // instead of idling.
        Thread.sleep(400);
        assertFalse(AdsGroupController.isCancelPlatformCallNativeAds());

        // a Native show sets no block and no network serves it
        AdsGroupController.showAds(7, 3, 31, "page");
        idle();
        assertFalse(AdsGroupController.isCancelPlatformCallNativeAds());
        // A type 3 show produces no closed script at all, not even a failed one.
        assertFalse(evaluated().contains("window.AdsGroupPlatformTool.onAdsClosed(\"31:0\")"));
    }

    @Test
    public void unknownPlatformFallsBackToFacebook() {
        // After an init with code 0, a load on code 9 lands in the registry that the readiness
        // check reads through platform 1.
        AdsGroupController.doAdsInit(0, 1, "");
        AdsGroupController.loadAds(9, 1, "fb", "91");
        idle();
        assertTrue(AdsGroupController.isAdsReady(1, 1, "fb"));
        // Vungle has no branch and is never ready
        assertFalse(AdsGroupController.isAdsReady(3, 1, "fb"));
    }
}
