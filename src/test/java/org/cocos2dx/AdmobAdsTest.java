/*
 * Drives the AdMob rewarded video through AdsGroupController with platform code 2 and ad type 1,
 * after an app ID has been sent with sendAdmobString. Each test checks the bridge scripts the game
 * receives and the unit's logged steps. The cases cover an empty placement failing, only one
 * rewarded ad at a time, the release on close, and a load error that is not a no-fill.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Each test leaves the one rewarded ad shown or unloaded, so the next test may load another. */
public class AdmobAdsTest extends GameSession {
    @Before
    public void initAdmob() {
        AdsGroupController.sendAdmobString("ca-app-pub-0~0");
    }

    @Test
    public void loadThenShowEndsClosedWithCompletion() {
        // An empty placement fails with 1 after the colon; the network-error case below gets 0
        // there.
        AdsGroupController.loadAds(2, 1, "", "2100");
        idle();
        AdsGroupController.loadAds(2, 1, "admobVideo", "2101");
        idle();
        assertTrue(AdsGroupController.isAdsReady(2, 1, "admobVideo"));
        // The unit ID passed to showAds comes back in the closed script, followed by 1 for a
        // completed view.
        AdsGroupController.showAds(2, 1, 2101, "admobVideo");
        idle();
        assertFalse(AdsGroupController.isAdsReady(2, 1, "admobVideo"));
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsLoadError(\":1\")",
                "window.AdsGroupPlatformTool.onAdsReady(\"admobVideo:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"2101:1\")"), evaluated());
        // MobileAds was initialized with the ID that the @Before method passed to sendAdmobString.
        assertTrue(logged("MobileAds").contains("initialize(ca-app-pub-0~0)"));
    }

    @Test
    public void onlyOneRewardedAdAtATime() {
        AdsGroupController.loadAds(2, 1, "first", "1");
        idle();
        // This load comes while the first ad is loaded but not yet shown, and it fails with 0.
        // After the first ad is shown, the same load succeeds.
        AdsGroupController.loadAds(2, 1, "second", "2");
        AdsGroupController.showAds(2, 1, 1, "first");
        idle();
        AdsGroupController.loadAds(2, 1, "second", "2");
        idle();
        AdsGroupController.showAds(2, 1, 2, "second");
        idle();
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsReady(\"first:0\")",
                "window.AdsGroupPlatformTool.onAdsLoadError(\"second:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"1:1\")",
                "window.AdsGroupPlatformTool.onAdsReady(\"second:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"2:1\")"), evaluated());
    }

    @Test
    public void closeReleasesTheAdAndTheNextLoadBuildsANewOne() {
        AdsGroupController.loadAds(2, 1, "released", "1");
        idle();
        // The close destroys the rewarded ad and clears every unit, so readiness drops at once and
        // the next load logs a fresh Load and Ready.
        AdsGroupController.doAdsClose(2, 1, "released");
        assertFalse(AdsGroupController.isAdsReady(2, 1, "released"));
        AdsGroupController.loadAds(2, 1, "released", "1");
        idle();
        assertTrue(AdsGroupController.isAdsReady(2, 1, "released"));
        AdsGroupController.showAds(2, 1, 1, "released");
        idle();
        assertEquals(Arrays.asList("released Load", "released Ready", "released Load", "released Ready",
                "released Show", "released Rewarded", "released Close"), logged("AdsAdmobVideoUnit"));
    }

    @Test
    public void loadErrorsOtherThanNoFillAreNotNoFill() {
        // A static value on RewardedVideoAd makes this load fail with code 2. The finally block
        // resets it to null so later loads behave normally.
        RewardedVideoAd.testLoadErrorCode = 2;
        try {
            AdsGroupController.loadAds(2, 1, "offline", "1");
            idle();
        } finally {
            RewardedVideoAd.testLoadErrorCode = null;
        }
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsLoadError(\"offline:0\")"), evaluated());
        // The unit's log names the cause, while the script reports 0 because the failure is not a
        // no-fill.
        assertTrue(logged("AdsAdmobVideoUnit").contains("offline Load Error by network error"));
    }
}
